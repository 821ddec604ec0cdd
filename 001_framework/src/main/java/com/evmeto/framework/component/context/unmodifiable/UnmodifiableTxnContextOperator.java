/*
 * Presents a TxnContext as a read-only context: reads go through the inherited record lookups and
 * come back wrapped in Unmodifiable types, while each mutating method here throws the
 * DATABUS_MODIFIABLE_ERROR runtime exception. User, customer and control data and the attribute
 * record are built on first access and cached in fields, so repeated calls return the same object.
 * Missing nodes, signalled by BaseException, become empty read-only records instead of errors;
 * getLoggerData is the exception and returns null.
 */
package com.evmeto.framework.component.context.unmodifiable;

import com.evmeto.framework.component.context.ContextOperator;
import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.component.context.TxnContext;
import com.evmeto.framework.component.context.unmodifiable.vo.UnmodifiableVoCtrl;
import com.evmeto.framework.component.context.unmodifiable.vo.UnmodifiableVoCust;
import com.evmeto.framework.component.context.unmodifiable.vo.UnmodifiableVoUser;
import com.evmeto.framework.component.context.vo.VoCtrl;
import com.evmeto.framework.component.context.vo.VoCust;
import com.evmeto.framework.component.context.vo.VoUser;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

public class UnmodifiableTxnContextOperator extends UnmodifiableDataBusOperator implements
		ContextOperator {
	private static final long serialVersionUID = 4357956327661676949L;

	/**
	 * Caches for the three data views; null means not read yet, and once filled they are not
	 * cleared.
	 */
	private VoUser currUser = null;

	private VoCust currCust = null;

	private VoCtrl currCtrl = null;

	private DataBus itemAttr = null;

	/**
	 * Package-private, so code in this package can read it directly; getBaseException returns the
	 * same value.
	 */
	BaseException txnException = null;

	public UnmodifiableTxnContextOperator(TxnContext dataObject) {
		super(dataObject);
		// The exception, taken over from the source context, is captured once at construction,
		// so later changes to the source's exception are not seen here.
		this.txnException = dataObject.getBaseException();
	}

	public VoUser getOperData() {
		if (this.currUser == null) {
			try {
				// Uses the parent lookup so that a missing node raises BaseException, which the
				// catch turns into an empty read-only user view.
				DataBus value = super.getRecord("oper-data");
				this.currUser = new UnmodifiableVoUser(value);
			} catch (BaseException e) {
				this.currUser = new UnmodifiableVoUser(new DataBus());
			}

		}
		return this.currUser;
	}

	public void setOperData(VoUser operData) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}

	public VoCust getCustData() {
		if (this.currCust == null) {
			try {
				DataBus value = super.getRecord("cust-data");
				this.currCust = new UnmodifiableVoCust(value);
			} catch (BaseException e) {
				this.currCust = new UnmodifiableVoCust(new DataBus());

			}
		}
		return this.currCust;
	}

	public void setCustData(VoCust custData) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}

	public VoCtrl getConttrolData() {
		if (this.currCtrl == null) {
			try {
				DataBus value = super.getRecord("control-node");
				this.currCtrl = new UnmodifiableVoCtrl(value);
			} catch (BaseException e) {
				this.currCtrl = new UnmodifiableVoCtrl(new DataBus());
			}
		}
		return this.currCtrl;
	}

	public void setControlData(VoCtrl ctrlData) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}

	/**
	 * The recordset is wrapped read-only; when it cannot be read the caller gets null rather than
	 * an empty set.
	 */
	public Recordset getLoggerData() {
		try {
			return new UnmodifiableRecordset(getRecordset("logger-data-node"));
		} catch (BaseException e) {
			return null;
		}

	}

	/**
	 * Overrides the throwing lookup: a missing node yields a fresh empty read-only record on each
	 * call, so callers never see BaseException here.
	 */
	public DataBus getRecord(String nodeName) {
		try {
			return super.getRecord(nodeName);
		} catch (BaseException e) {
			return new UnmodifiableDataBus(new DataBus());
		}
	}

	public DataBus getAttributes() {
		if (this.itemAttr == null) {
			prepareItemAttr();
		}
		return this.itemAttr;
	}

	public void setAttribute(String name, String attr, String value) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}

	/**
	 * The key is name and attr joined by an underscore, e.g. name item and attr label read
	 * item_label; with a null name only attr is used. The null return happens only on the first
	 * call that finds no attributes, and later calls read the cached empty record.
	 */
	public String getAttribute(String name, String attr) {
		if (this.itemAttr == null) {
			// 如果没有属性，返回null
			if (prepareItemAttr()) {
				return null;
			}
		}
		String attrName = (name == null ? attr : name + "_" + attr);
		return this.itemAttr.getValue(attrName);
	}

	public void removeAttribute(String nodeName) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}

	/**
	 * Uses the first record of the attribute-node recordset and returns true when there is none
	 * (node absent, not a Recordset, or empty), after caching an empty read-only record in that
	 * case.
	 */
	private boolean prepareItemAttr() {
		Object obj = getProperty("attribute-node");
		if (obj == null || !(obj instanceof Recordset)) {
			this.itemAttr = new UnmodifiableDataBus(new DataBus());
			return true;
		} else {
			Recordset r = (Recordset) obj;
			if (r.isEmpty()) {
				this.itemAttr = new UnmodifiableDataBus(new DataBus());
				return true;
			}
			this.itemAttr = new UnmodifiableDataBus(r.get(0));
			return false;
		}
	}

	/**
	 * A null or empty node name returns the whole underlying data object as the single entry.
	 */
	public DataBus[] getInputData(String inputNode) {
		if (inputNode == null || inputNode.length() == 0)
			return new DataBus[] { this.dataObject };
		try {
			Recordset list = getRecordset(inputNode);
			// An empty recordset still yields one entry, an empty read-only record, since this view
			// cannot add one to the list.
			if (list.size() == 0) {
				return new DataBus[] { new UnmodifiableDataBus(new DataBus()) };
			} else {
				return list.toArray();
			}
		} catch (BaseException e) {
		}
		// Reached only when getRecordset threw; the single entry then comes from initNode for that
		// name.
		return new DataBus[] { initNode(inputNode) };
	}

	public void clear() {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}

	public void setResult(TxnContext result) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();

	}

	public void setBaseException(BaseException newException) {
		throw ErrCodes.DATABUS_MODIFIABLE_ERROR.runException();
	}

	public BaseException getBaseException() {
		return this.txnException;
	}
}
