/*
 * FileUploadListener made Serializable, adding only a fixed serialVersionUID and no behaviour.
 */
package com.evmeto.framework.web.file.listener;

import java.io.Serializable;

public class FileUploadListenerSerial extends FileUploadListener  implements Serializable{
	private static final long serialVersionUID = 6488726231272649835L;

}
