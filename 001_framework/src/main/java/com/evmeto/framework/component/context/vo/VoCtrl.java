/*
 * Typed accessors over a transaction's control record: each constant names a key in the underlying
 * DataBus, and most getters and setters read or write that key as text. Upload and download
 * entries are kept as recordsets under their own nodes, created on the first add, and their items
 * use the filename and type keys that VoFileInfo reads back. The next-page node is shared by
 * setNextPage, setNavigateTxnCode and isPrintPage, so a later call overwrites an earlier one.
 */
package com.evmeto.framework.component.context.vo;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.component.context.VoBase;
import com.evmeto.framework.exception.BaseException;

public class VoCtrl extends VoBase {
	private static final long serialVersionUID = 200511110101002001L;

	public static final String ITEM_TXN_CODE = "txn-code";

	public static final String ITEM_COMMAND_CODE = "command-code";
	
	public static final String ITEM_TXN_NAME = "txn-name";

	public static final String ITEM_FLOWID = "flow-id";

	public static final String ITEM_TXNSN = "txn-sn";

	public static final String ITEM_IPADDR = "ip-addr";

	public static final String ITEM_PARENT_TXN_FLOWID = "parent-txn-flowid";

	public static final String ITEM_SUCCESS_NUMBER = "success-number";

	public static final String ITEM_UPLOAD_NODE = "upload-file";

	public static final String ITEM_DOWNLOAD_NODE = "download-file";

	public static final String ITEM_DOWNLOAD_CLIENT_FILE = "download-client-file";
	
	public static final String ITEM_ORI_FILENAME = "ori-filename";

	public static final String ITEM_SVR_FILENAME = "svr-filename";

	public static final String ITEM_FILE_TYPE = "file-content-type";

	public static final String ITEM_PROPERTY_NAME = "file-property-name";

	public static final String NEXTPAGE_NODE = "freeze-next-page";

	public static final String TXN_CLASS_NAME = "class-name";

	public static final String TXN_METHOD_NAME = "method-name";

	public static final String CODE_TYPE = "codetype";

	public static final String SERIAL_CODE_TYPE = "serial-name";

	public static final String SERIAL_CODE_RESULT = "serial-code";
	
	public static final String FLOW_COMMAND ="flow-command";

	public VoCtrl() {
		super();
	}

	public VoCtrl(DataBus value) {
		super(value);
	}

	/**
	 * Each call appends a new item, so the same file added twice appears twice.
	 */
	public void addUploadFile(String oriFileName, String svrFileName,
			String propertyName) {
		Recordset list;
		try {
			// When getRecordset throws, a new list is stored under the node first so the item
			// added below lands in the stored list.
			list = getRecordset(ITEM_UPLOAD_NODE);
		} catch (BaseException e) {
			list = new Recordset();
			setValue(ITEM_UPLOAD_NODE, list);
		}
		DataBus file = list.addNewItem();

		file.setValue(ITEM_ORI_FILENAME, oriFileName);
		file.setValue(ITEM_SVR_FILENAME, svrFileName);
		file.setValue(ITEM_PROPERTY_NAME, propertyName);
	}

	/**
	 * Returns null, not an empty set, when the node cannot be read as a recordset.
	 */
	public Recordset getUploadFiles() {
		try {
			return getRecordset(ITEM_UPLOAD_NODE);
		} catch (BaseException e) {
			return null;
		}
	}

	/**
	 * Returns null both when the node is missing and when it is empty, never a zero-length array;
	 * each item is wrapped in a VoFileInfo in list order.
	 */
	public VoFileInfo[] getUploadFileList() {
		try {
			Recordset list = getRecordset(ITEM_UPLOAD_NODE);
			if (list.size() == 0)
				return null;
			VoFileInfo[] fileList = new VoFileInfo[list.size()];
			for (int ii = 0; ii < list.size(); ii++) {
				fileList[ii] = new VoFileInfo(list.get(ii));
			}
			return fileList;
		} catch (BaseException e) {
			return null;
		}
	}

	public String getParentTxnFlowid() {
		return getValue(ITEM_PARENT_TXN_FLOWID);
	}

	public void setParentTxnFlowid(String parentTxnFlowid) {
		setValue(ITEM_PARENT_TXN_FLOWID, parentTxnFlowid);
	}

	/**
	 * Passes a null client name and type, so the client name is taken from the server path.
	 */
	public void addDownloadFile(String fileName) {
		addDownloadFile(null, fileName, null);
	}

	public void addDownloadFile(String clientFileName, String svrFileName) {
		addDownloadFile(clientFileName, svrFileName, null);
	}

	/**
	 * With no client name, the part after the last slash of the server name is used:
	 * /tmp/out/a.txt gives a.txt. A slash at index 0 is not greater than 0, so /a.txt is kept
	 * whole.
	 */
	public void addDownloadFile(String clientFileName, String svrFileName,
			String fileType) {
		if (clientFileName == null) {
			int ptr = svrFileName.lastIndexOf('/');
			if (ptr > 0) {
				clientFileName = svrFileName.substring(ptr + 1);
			} else {
				clientFileName = svrFileName;
			}
		}

		Recordset list;
		try {
			list = getRecordset(ITEM_DOWNLOAD_NODE);
		} catch (BaseException e) {
			list = new Recordset();
			setValue(ITEM_DOWNLOAD_NODE, list);
		}
		DataBus file = list.addNewItem();
		file.setValue(ITEM_ORI_FILENAME, clientFileName);
		file.setValue(ITEM_SVR_FILENAME, svrFileName);
		// An empty or null type is not stored, so the item then has no file-content-type key.
		if (fileType != null && fileType.length() != 0) {
			file.setValue(ITEM_FILE_TYPE, fileType);
		}
	}

	/**
	 * Null or empty input leaves any earlier value unchanged. The suffix check is case-sensitive:
	 * report becomes report.zip, and a.ZIP becomes a.ZIP.zip.
	 */
	public void setDownloadClientFile(String clientFileName) {		
		if (clientFileName == null || clientFileName.equals("")) {		
			return;
		}
		if (!clientFileName.endsWith(".zip")) {		
			clientFileName = clientFileName + ".zip";
		}
		setValue(ITEM_DOWNLOAD_CLIENT_FILE, clientFileName);
	}
	
	public String getDownloadClientFile() {		
		String clientFileName = getValue(ITEM_DOWNLOAD_CLIENT_FILE);		
		if (clientFileName == null || clientFileName.equals("")) {		
			return null;
		}
		// Applies the same suffix rule on read, so a value stored by a plain setValue still comes
		// back ending in .zip.
		if (!clientFileName.endsWith(".zip")) {		
			clientFileName = clientFileName + ".zip";
		}
		return clientFileName;
	}
		
	public Recordset getDownloadFiles() {
		try {
			return getRecordset(ITEM_DOWNLOAD_NODE);
		} catch (BaseException e) {
			return null;
		}
	}

	/**
	 * Same rules as getUploadFileList, applied to the download node.
	 */
	public VoFileInfo[] getDownloadFileList() {
		try {
			Recordset list = getRecordset(ITEM_DOWNLOAD_NODE);
			if (list.size() == 0)
				return null;
			VoFileInfo[] fileList = new VoFileInfo[list.size()];
			for (int ii = 0; ii < list.size(); ii++) {
				fileList[ii] = new VoFileInfo(list.get(ii));
			}
			return fileList;
		} catch (BaseException e) {
			return null;
		}
	}
	
	public String getTxnCode() {
		return getValue(ITEM_TXN_CODE);
	}

	public void setTxnCode(String txnCode) {
		setValue(ITEM_TXN_CODE, txnCode);
	}
	
	

	public String getCommandCode() {
		return getValue(ITEM_COMMAND_CODE);
	}

	public void setCommandCode(String commandCode) {
		setValue(ITEM_COMMAND_CODE, commandCode);
	}

	public String getTxnName() {
		return getValue(ITEM_TXN_NAME);
	}

	public void setTxnName(String txnName) {
		setValue(ITEM_TXN_NAME, txnName);
	}

	public String getFlowid() {
		return getValue(ITEM_FLOWID);
	}

	public void setFlowid(String flowId) {
		setValue(ITEM_FLOWID, flowId);
	}

	public String getTxnSn() {
		return getValue(ITEM_TXNSN);
	}

	public void setTxnSn(String txnSn) {
		setValue(ITEM_TXNSN, txnSn);
	}

	public String getRemoteIP() {
		return getValue(ITEM_IPADDR);
	}

	public void setRemoteIP(String ipAddr) {
		setValue(ITEM_IPADDR, ipAddr);
	}

	/**
	 * Returns -1 when the value is missing or not an integer; parseInt throws on null as well as
	 * on text like 5x.
	 */
	public int getSuccessNumber() {
		try {
			String v = getValue(ITEM_SUCCESS_NUMBER);
			return Integer.parseInt(v);
		} catch (Throwable e) {
		}
		return -1;
	}

	public void setSuccessNumber(int successNumber) {
		setValue(ITEM_SUCCESS_NUMBER, successNumber);
	}

	public String getCodeClassName() {
		return getValue(TXN_CLASS_NAME);
	}

	public void setCodeClassName(String clazzName) {
		setValue(TXN_CLASS_NAME, clazzName);
	}

	public String getCodeMethodName() {
		return getValue(TXN_METHOD_NAME);
	}

	public void setCodeMethodName(String methodName) {
		setValue(TXN_METHOD_NAME, methodName);
	}

	public String getCodeType() {
		return getValue(CODE_TYPE);
	}

	public void setCodeType(String codeType) {
		setValue(CODE_TYPE, codeType);
	}

	public String getSerialType() {
		return getValue(SERIAL_CODE_TYPE);
	}

	public void setSerialType(String serialName) {
		setValue(SERIAL_CODE_TYPE, serialName);
	}

	public String getSerialValue() {
		return getValue(SERIAL_CODE_RESULT);
	}

	public void setSerialValue(String serialValue) {
		setValue(SERIAL_CODE_RESULT, serialValue);
	}

	public void setNextPage(String nextPage) {
		setValue(NEXTPAGE_NODE, nextPage);
	}

	public String getNextPage() {
		return getValue(NEXTPAGE_NODE);
	}

	/**
	 * True only for the exact values print or npage; null or any other text, including a
	 * #-prefixed navigation value, gives false.
	 */
	public boolean isPrintPage() {
		String nextPage = getValue(NEXTPAGE_NODE);
		return (nextPage != null
				&& (nextPage.compareTo("print") == 0 || nextPage
						.compareTo("npage") == 0));
	}

	/**
	 * Stores the code with a leading #, e.g. T001 becomes #T001, in the same node as setNextPage,
	 * replacing whatever page was set there.
	 */
	public void setNavigateTxnCode(String txnCode) {
		setValue(NEXTPAGE_NODE, "#" + txnCode);
	}

	public String getFlowCommand(){
		return getValue(FLOW_COMMAND);
	}
	
	public void setFlowCommand(String cmd){
		 setValue(FLOW_COMMAND,cmd);
	}
}
