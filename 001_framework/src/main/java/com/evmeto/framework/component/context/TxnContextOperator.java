/*
 * Gives a transaction context typed access to the user, customer and control value objects it
 * holds under the nodes "oper-data", "cust-data" and "control-node", and to a flat attribute
 * record under "attribute-node". Each getter loads its object from the bus once and caches it in a
 * field. If the node cannot be read, the getter creates an empty object and stores it. Setters
 * keep the field and the bus node in step, and null removes both. clear, setResult and
 * getCacheString save, drop or reset these caches around operations that rewrite the whole bus.
 */
package com.evmeto.framework.component.context;

import com.evmeto.framework.component.context.vo.VoCtrl;
import com.evmeto.framework.component.context.vo.VoCust;
import com.evmeto.framework.component.context.vo.VoUser;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.exception.BaseException;

import java.util.ArrayList;
import java.util.Set;

public class TxnContextOperator extends DataBusOperator implements ContextOperator {
	private static final long serialVersionUID = 200511110101002003L;
	protected static final LOG log = LogFactory.getLogger(TxnContext.class.getName());
	
	/**
	 * Cached user object; null means it has not been loaded from "oper-data" yet. Only
	 * getOperData, setOperData and setResult assign it.
	 */
	private VoUser currUser = null;
	private VoCust currCust = null;
	private VoCtrl currCtrl = null;
	
	/**
	 * Attribute record bound lazily by prepareItemAttr; its keys have the form name_attr, or attr
	 * alone when no name is given.
	 */
	private DataBus itemAttr = null;
	
	public TxnContextOperator(TxnContext context) {
		super(context);
	}

	@Override
	public VoUser getOperData() {
		// The bus is read only while the cache is empty, so a later direct replacement of the
		// "oper-data" node is not seen here.
		if (currUser == null) {
			try {
				// super.getRecord is used instead of this class's getRecord so a missing node
				// raises BaseException instead of being created silently.
				DataBus value = super.getRecord("oper-data");
				currUser = new VoUser(value);
			} catch (BaseException e) {
				currUser = new VoUser();
				this.setValue("oper-data", currUser);
			}
		}
		
		return currUser;
	}

	@Override
	public void setOperData(VoUser operData) {
		if (operData != null) {
			setValue("oper-data", operData);
			currUser = operData;
		} else {
			// Removing the cache as well means the next getOperData builds a fresh empty object.
			remove("oper-data");
			currUser = null;
		}
	}

	@Override
	public VoCust getCustData() {
		if (currCust == null) {
			try {
				DataBus value = super.getRecord("cust-data");
				currCust = new VoCust(value);
			} catch (BaseException e) {
				currCust = new VoCust();
				this.setValue("cust-data", currCust);
			}
		}
		
		return currCust;
	}

	@Override
	public void setCustData(VoCust custData) {
		if (custData != null) {
			this.setValue("cust-data", custData);
			currCust = custData;
		} else {
			remove("cust-data");
			currCust = null;
		}
	}

	@Override
	public VoCtrl getConttrolData() {
		if (currCtrl == null) {
			try {
				DataBus value = super.getRecord("control-node");
				currCtrl = new VoCtrl(value);
			} catch (BaseException e) {
				currCtrl = new VoCtrl();
				this.setValue("control-node", currCtrl);
			}
		}

		return currCtrl;
	}

	@Override
	public void setControlData(VoCtrl ctrlData) {
		if (ctrlData != null) {
			this.setValue("control-node", ctrlData);
			currCtrl = ctrlData;
		} else {
			remove("control-node");
			currCtrl = null;
		}
	}

	@Override
	public DataBus getRecord(String nodeName) {
		// Unlike the super.getRecord calls in the getters, this never fails on a missing node; it
		// creates the node.
		return this.getOrCreateRecord(nodeName);
	}
	
	@Override
	public DataBus getAttributes() {
		if (itemAttr == null) {
			this.prepareItemAttr();
		}
		
		return itemAttr;
	}

	@Override
	public void setAttribute(String name, String attr, String value) {
		if (itemAttr == null) {
			this.prepareItemAttr();
		}
		
		// For example, name "acct" and attr "type" give the key "acct_type".
		String attrName = name == null ? attr : name + "_" + attr;
		if (value == null) {
			itemAttr.remove(attrName);
		} else {
			itemAttr.put(attrName, value);
		}		
	}

	@Override
	public String getAttribute(String name, String attr) {
		if (itemAttr == null) {
			// A true result means an empty record was just created, so there is nothing to find
			// and null is returned without a lookup.
			if (prepareItemAttr()) 
				return null;
		}

		String attrName = name == null ? attr : name + "_" + attr;
		return itemAttr.getValue(attrName);
	}

	@Override
	public void removeAttribute(String nodeName) {
		if (itemAttr == null) {
			if (prepareItemAttr()) 
				return;
		}
		
		// The trailing underscore limits the match, so "acct" removes "acct_type" but not
		// "account_no".
		String attrName = nodeName + "_";

		// Matching keys are collected first and removed afterwards, so the key set is not changed
		// while it is being iterated.
		ArrayList<String> deleteList =
				new ArrayList<String>();
		Set<String> keys = itemAttr.data.keySet();
		for (String name : keys) {
			if (name.startsWith(attrName)) {
				deleteList.add(name);
			}
		}
		
		for (String name : deleteList) {
			itemAttr.remove(name);
		}
	}
	
	/**
	 * Returns true if it had to create a new empty record, which happens when the node is absent,
	 * not a Recordset, or empty. Returns false if it bound the first record of an existing
	 * recordset.
	 */
	private boolean prepareItemAttr() {
		Object obj = this.getProperty("attribute-node");
		if (obj == null || !(obj instanceof Recordset)) {
			itemAttr = new DataBus();
			this.setValue("attribute-node", itemAttr);
			return true;
		}

		Recordset r = (Recordset)obj;
		if (r.isEmpty()) {
			itemAttr = new DataBus();
			this.setValue("attribute-node", itemAttr);
			return true;
		}
		
		// Only the first record is used, and it is written back so the node holds exactly the
		// record that itemAttr refers to.
		itemAttr = r.get(0);
		this.setValue("attribute-node", itemAttr);
		
		return false;
	}
	
	@Override
	public DataBus[] getInputData(String inputNode) {
		DataBus[] inputData;
		// A null or empty node name means the whole context is the single input record.
		if (inputNode == null || inputNode.length() == 0) {
			inputData = new DataBus[1];
			inputData[0] = dataObject;
		} else {
			try {
				Recordset list = this.getRecordset(inputNode);
				
				// An empty list gets one new item, so the caller always receives at least one
				// record to fill.
				if (list.size() == 0) {
					inputData = new DataBus[1];					
					inputData[0] = list.addNewItem();
				} else {
					inputData = list.toArray();
				}
			} catch (BaseException e) {
				inputData = new DataBus[1];
				inputData[0] = initNode(inputNode);
			}
		}
		
		return inputData;
	}

	@Override
	public void clear() {
		// These are read before super.clear so they survive it. Because the getters create missing
		// objects, all three nodes exist after clear.
		VoUser oper = getOperData();
		VoCust cust = getCustData();
		VoCtrl ctrl = getConttrolData();

		super.clear();
		
		setOperData(oper);
		setCustData(cust);
		setControlData(ctrl);
		
		// The cached record is emptied and reattached, not replaced, so references to it stay
		// valid after super.clear drops the node.
		if (itemAttr != null) {
			itemAttr.clear();
			this.setValue("attribute-node", itemAttr);
		}
	}

	@Override
	public void setResult(TxnContext result) {
		// User and customer data are copied into the existing objects, so references held
		// elsewhere see the result's values.
		currUser = getOperData();
		VoUser resultOper = result.getOperData();
		currUser.setData(resultOper);
		
		currCust = getCustData();
		VoCust resultCust = result.getCustData();
		currCust.setData(resultCust);
				
		setData(dataObject, result);

		// The control and attribute caches are dropped, so the next access reloads them from the
		// bus that setData just rewrote.
		currCtrl = null;
		itemAttr = null;
	}

	@Override
	public void setBaseException(BaseException baseException) {
		((TxnContext)dataObject).baseException = baseException;
	}
	
	@Override
	public BaseException getBaseException() {
		return ((TxnContext)dataObject).baseException;
	}
	
	/** 建立缓存使用的字符串 */
	protected String getCacheString() {
		/** 暂存下CTRL/USER/CUST */
		VoUser oper = getOperData();
		VoCust cust = getCustData();
		VoCtrl ctrl = getConttrolData();
		
		// The three nodes are taken out so the string built from the bus leaves them out.
		remove("oper-data");
		remove("cust-data");
		remove("control-node");		
		
		String v = dataObject.toString();
		
		// The same objects are restored through the setters, which puts back both the nodes and
		// the cached fields.
		setOperData(oper);
		setCustData(cust);
		setControlData(ctrl);
		
		return v;
	}
}
