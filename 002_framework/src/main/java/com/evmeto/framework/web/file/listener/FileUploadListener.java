package com.evmeto.framework.web.file.listener;

/**
 * 文件上传监听器的基类
 */
public class FileUploadListener {

}
