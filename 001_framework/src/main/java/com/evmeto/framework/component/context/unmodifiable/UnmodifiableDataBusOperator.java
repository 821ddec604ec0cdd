/*
 * Supplies the operator for a read-only DataBus. Every method that would change the bus throws
 * DATABUS_MODIFIABLE_ERROR through runException. That includes put, add, setValue, setProperty,
 * initNode, addRecord, setData, clear and remove. Reads go through DataBusOperator and hand back
 * read-only forms: nested Recordsets and StringSets are wrapped in the read-only set classes, and
 * single records come back through unmodifiableDataObject. The wrappers refer to the underlying
 * sets rather than copying them.
 */
package com.evmeto.framework.component.context.unmodifiable;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.DataBusOperator;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.component.context.StringSet;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.util.Map;

/**
 * 一个只读的<code>DataBus</code>操作器. 系统提供的可供标记的对象实际都是由原对象根据接口标记类根据需要改装获得, 
 * 不对源对象产生任何影响.
 * <p>
 * 如果在创建时, <code>Read-only Object</code>中包含<code>Update-able Object</code>, 
 * 在<code>Update-able Object</code>不进行克隆(<code>clone</code>)操作的情况下, 
 * <code>Update-able Object</code>被更新, 相应的<code>Read-only Object</code>也会被更新.
 * <p>
 * 全部更新方法抛出<code>DATABUS_MODIFIABLE_ERROR</code>, 读取方法返回只读的对象.
 * 
 * @see 	Unmodifiable
 */
public class UnmodifiableDataBusOperator 
		extends DataBusOperator 
		implements UnmodifiableOperator {
	private static final long serialVersionUID = 201011110101002001L;

	public UnmodifiableDataBusOperator(DataBus data) {
		super(data);
	}
	
	@Override
	public void add(String name, String value) throws BaseException {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}

	@Override
	public void add(String name, String[] values) throws BaseException {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void put(String name, DataBus value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void put(String name, Recordset value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void put(String name, String value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void put(String name, String[] value) throws BaseException {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	/**
	 * The other read methods here reach stored values through this override, so nested sets are
	 * wrapped no matter which getter is called.
	 */
	@Override
	protected Object getProperty(String name) {
		Object o = super.getProperty(name);
		
		// Recordsets and StringSets are wrapped on every read, but a result that is already
		// read-only is not wrapped again.
		if (o instanceof Recordset) {
			if (!(o instanceof UnmodifiableRecordset)) {
				return new UnmodifiableRecordset((Recordset)o);
			}
		}
		if (o instanceof StringSet && !(o instanceof UnmodifiableStringset)) {
			return new UnmodifiableStringset((StringSet)o);
		}
		
		return o;
	}
	
	/**
	 * Blocking setProperty closes the low-level write path that the typed setters rely on.
	 */
	@Override
	protected Object setProperty(String name, Object value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void setValue(String name, DataBus value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void setValue(String name, String value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void setValue(String name, Recordset value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void setValue(String nodeName, String name, String value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void setValue(String nodeName, String name, String[] value) 
			throws BaseException {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public DataBus initNode(String nodeName, DataBus... record) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public Recordset getRecordset(String nodeName) throws BaseException {
		// The wrapper refers to the same list, so changes made through a writable handle to it
		// remain visible here.
		Recordset rs = super.getRecordset(nodeName);
		return new UnmodifiableRecordset(rs);
	}
	
	@Override
	public DataBus getRecord(String nodeName) 
			throws BaseException {
		DataBus d = super.getRecord(nodeName);
		return d.unmodifiableDataObject();
	}
	
	@Override
	public DataBus getOrCreateRecord(String nodeName) {
		// This cannot create anything. It throws DATABUS_MODIFIABLE_ERROR when the node is
		// missing, is not a Recordset, or is empty.
		Object val = getProperty(nodeName);
		if (val == null || !(val instanceof Recordset)) {
			throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
		}
		
		Recordset list = (Recordset)val;
		if (list.size() > 0) {
			// The record is taken at the list's current position, not always index 0, and is
			// returned in its read-only form.
			return list.get(list.currentPosition()).unmodifiableDataObject();
		} else {
			throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
		}
	}
	
	@Override
	public DataBus addRecord(String nodeName, DataBus... record)
			throws BaseException {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public int addRecord(String nodeName, Recordset record)
			throws BaseException {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	/**
	 * Both setData variants are blocked, so no bulk copy of another bus can be written into this
	 * one.
	 */
	@Override
	protected void setData(DataBus thisObject, DataBus value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	protected void setData(DataBus thisObject, Map<String, Object> value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
	
	@Override
	public void clear() {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}

	@Override
	public Object remove(String name) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}
}
