/*
 * Holds the data of one transaction as a DataBus, with VoUser, VoCust and VoCtrl values, named
 * attributes, input records, a result and an error. Every accessor forwards to the
 * TxnContextOperator made in the constructors, cast to ContextOperator. Clone and the cache string
 * take the user, customer and control nodes out for the duration of the call and then put them
 * back. get() returns the context held in ThreadValue's local action data, while create() builds a
 * new one.
 */
package com.evmeto.framework.component.context;

import com.evmeto.framework.component.context.unmodifiable.UnmodifiableTxnContext;
import com.evmeto.framework.component.context.vo.VoCtrl;
import com.evmeto.framework.component.context.vo.VoCust;
import com.evmeto.framework.component.context.vo.VoUser;
import com.evmeto.framework.component.thread.ThreadValue;
import com.evmeto.framework.exception.BaseException;

/**
 * 交易处理中的用户、客户、控制信息、交易错误信息等
 * <p>
 * 主要包括：用户操作信息、客户请求信息、控制信息、交易错误信息 ４大块 , 同时也包括：客户反馈信息、处理结果属性等内容
 * <p>
 * 其中用户操作信息、客户请求信息、控制信息　放一个新分配的内存空间，业务数据放　数据块内为缺省数据节点中
 * <p>
 * 
 * 
 */
public class TxnContext extends DataBus 
{
	/**
	 * <code>serialVersionUID</code> 的注解
	 */
	private static final long serialVersionUID = 200511110101002003L;

	/**
	 * 数据块中服务信息
	 */
	public static final String OPER_DATA_NODE = "oper-data";

	/**
	 * 数据块中客户信息
	 */
	public static final String CUST_DATA_NODE = "cust-data";

	/**
	 * 数据块中控制信息
	 */
	public static final String CONTROL_DATA_NODE = "control-node";

	/**
	 * 数据块中属性信息
	 */
	public static final String ATTRIBUTE_NODE = "attribute-node";
	
	/**
	 * 日志信息
	 */
	public static final String LOGGER_DATA_NODE = "logger-data-node";

	BaseException baseException = null;

	VoUser currUser = null;

	VoCust currCust = null;

	VoCtrl currCtrl = null;

	DataBus itemAttr = null;

	/**
	 * The operator is bound to this instance; every accessor below casts it to ContextOperator, so
	 * any replacement operator must be of that type.
	 */
	public TxnContext() {
		super();
		dOperator = new TxnContextOperator(this);
	}

	/**
	 * Builds on the given DataBus through the superclass, then attaches its own operator the same
	 * way.
	 */
	public TxnContext(DataBus data) {
		super(data);
		dOperator = new TxnContextOperator(this);
	}

	public VoUser getOperData() {
		return ((ContextOperator) dOperator).getOperData();
	}

	public void setOperData(VoUser operData) {
		((ContextOperator) dOperator).setOperData(operData);
	}

	public VoCust getCustData() {
		return ((ContextOperator) dOperator).getCustData();
	}

	public void setCustData(VoCust custData) {
		((ContextOperator) dOperator).setCustData(custData);
	}

	public VoCtrl getConttrolData() {
		return ((ContextOperator) dOperator).getConttrolData();
	}

	public void setControlData(VoCtrl ctrlData) {
		((ContextOperator) dOperator).setControlData(ctrlData);
	}

	public DataBus getRecord(String nodeName) {
		return ((ContextOperator) dOperator).getRecord(nodeName);
	}

	public DataBus getAttributes() {
		return ((ContextOperator) dOperator).getAttributes();
	}

	public void setAttribute(String name, String attr, String value) {
		((ContextOperator) dOperator).setAttribute(name, attr, value);
	}

	public String getAttribute(String name, String attr) {
		return ((ContextOperator) dOperator).getAttribute(name, attr);
	}

	public void removeAttribute(String nodeName) {
		((ContextOperator) dOperator).removeAttribute(nodeName);
	}

	public DataBus[] getInputData(String inputNode) {
		return ((ContextOperator) dOperator).getInputData(inputNode);
	}

	public void setBaseException(BaseException baseException) {
		((ContextOperator) dOperator).setBaseException(baseException);
	}

	public BaseException getBaseException() {
		return ((ContextOperator) dOperator).getBaseException();
	}

	/**
	 * The three values are read before their nodes are removed, because the setters afterwards
	 * need them to restore this object; super.clone therefore copies the context without those
	 * three nodes.
	 */
	public Object clone() {
		// 复制时不包含用户、客户、控制信息，复制完成后恢复
		VoUser oper = this.getOperData();
		VoCust cust = this.getCustData();
		VoCtrl ctrl = this.getConttrolData();

		this.remove(OPER_DATA_NODE);
		this.remove(CUST_DATA_NODE);
		this.remove(CONTROL_DATA_NODE);

		TxnContext v = (TxnContext) super.clone();

		this.setOperData(oper);
		this.setCustData(cust);
		this.setControlData(ctrl);

		return v;
	}

	/**
	 * 设置处理结果信息
	 * 
	 * @param result
	 */
	public void setResult(TxnContext result) {
		((ContextOperator) dOperator).setResult(result);
	}

	/**
	 * Same remove-and-restore sequence as clone, so the string built by toString leaves out the
	 * user, customer and control nodes.
	 */
	protected String getCacheString() {
		VoUser oper = this.getOperData();
		VoCust cust = this.getCustData();
		VoCtrl ctrl = this.getConttrolData();

		this.remove(OPER_DATA_NODE);
		this.remove(CUST_DATA_NODE);
		this.remove(CONTROL_DATA_NODE);

		String v = this.toString();

		this.setOperData(oper);
		this.setCustData(cust);
		this.setControlData(ctrl);

		return v;
	}

	public DataBus unmodifiableDataObject() {
		return new UnmodifiableTxnContext(this);
	}
	
	/**
	 * Returns the context stored in the current ThreadValue action data rather than creating one.
	 */
	public static TxnContext get(){
		
		return ThreadValue.getLocalData().getActionData().getContext();
	}
	
	/**
	 * Returns a new, empty context; nothing here puts it into ThreadValue.
	 */
	public static TxnContext create(){
		return new TxnContext();
	}
}
