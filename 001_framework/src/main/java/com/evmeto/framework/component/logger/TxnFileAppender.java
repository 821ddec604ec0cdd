/*
 * A log4j FileAppender that records the name of the file it writes and the FileOutputStream under
 * its writer, and exposes its QuietWriter. Opening a file whose name ends with
 * LoggerConfig.DEBUGLOGFILENAME registers this appender with LoggerData.
 */
package com.evmeto.framework.component.logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.log4j.FileAppender;
import org.apache.log4j.helpers.QuietWriter;

/**
 * 文件日志输出，记录当前写入的文件名和文件流；调试日志的输出器登记到LoggerData，据此取文件名和写入位置
 */
public class TxnFileAppender extends FileAppender {

	/**
	 * 当前写入的文件名
	 */
	protected String fileName = null;

	/**
	 * 当前写入的文件流
	 */
	protected FileOutputStream outStream = null;

	@Override
	public synchronized void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize)
			throws IOException {
		super.setFile(fileName, append, bufferedIO, bufferSize);
		// Recorded only after super.setFile succeeds, so fileName names the file that is actually
		// open.
		this.fileName = fileName;
		// 调试日志文件的输出器登记到LoggerData
		if (fileName.endsWith(LoggerConfig.DEBUGLOGFILENAME)) {
			LoggerData.setAppender(this);
		}
	}

	public QuietWriter getQuietWriter() {
		return qw;
	}

	@Override
	protected OutputStreamWriter createWriter(OutputStream os) {
		// log4j passes the opened stream here; the raw stream is kept only when it is a
		// FileOutputStream.
		if (os instanceof FileOutputStream) {
			outStream = (FileOutputStream) os;
		}
		return super.createWriter(os);
	}
}
