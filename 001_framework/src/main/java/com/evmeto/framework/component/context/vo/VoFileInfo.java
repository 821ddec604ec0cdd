/*
 * Reads and writes one file entry using the key names defined in VoCtrl, so it matches the items
 * built by addUploadFile and addDownloadFile.
 */
package com.evmeto.framework.component.context.vo;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.VoBase;

public class VoFileInfo extends VoBase {
	private static final long serialVersionUID = 200511110101002001L;

	public VoFileInfo(DataBus value) {
		super(value);
	}

	public VoFileInfo() {
		super();
	}

	/**
	 * The local name is the server-side file name, stored under svr-filename.
	 */
	public String getLocalFileName() {
		return getValue(VoCtrl.ITEM_SVR_FILENAME);
	}

	public void setLocalFileName(String fileName) {
		setValue(VoCtrl.ITEM_SVR_FILENAME, fileName);
	}

	public String getOriFileName() {
		return getValue(VoCtrl.ITEM_ORI_FILENAME);
	}

	public void setOriFileName(String fileName) {
		setValue(VoCtrl.ITEM_ORI_FILENAME, fileName);
	}

	/**
	 * Download items get this key only when a non-empty type was given; upload items never set it.
	 */
	public String getFileType() {
		return getValue(VoCtrl.ITEM_FILE_TYPE);
	}

	public void setFileType(String fileType) {
		setValue(VoCtrl.ITEM_FILE_TYPE, fileType);
	}

	public String getPropertyName() {
		return getValue(VoCtrl.ITEM_PROPERTY_NAME);
	}

	public void setPropertyName(String propertyName) {
		setValue(VoCtrl.ITEM_PROPERTY_NAME, propertyName);
	}
}
