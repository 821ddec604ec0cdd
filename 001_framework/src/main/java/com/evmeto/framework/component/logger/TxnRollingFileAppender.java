/*
 * Extends TxnFileAppender to roll files by size. A CountingQuietWriter counts the bytes written.
 * After each event, a count at or above maxFileSize triggers rollOver, which shifts the numbered
 * backups, renames the live file to .1 and reopens it empty.
 */
package com.evmeto.framework.component.logger;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 按大小滚动的日志文件：超过MaxFileSize时，file.1..file.N依次后移，最多保留MaxBackupIndex个备份
 */
public class TxnRollingFileAppender extends TxnFileAppender {

	protected long maxFileSize = LoggerConfig.DEFAULT_LOG_MAX_FILE_SIZE;

	protected int maxBackupIndex = LoggerConfig.DEFAULT_LOG_MAX_BACKUP_INDEX;

	public void setMaxFileSize(String value) {
		// A value that cannot be parsed falls back to the second argument.
		maxFileSize = OptionConverter.toFileSize(value, maxFileSize + 1);
	}

	public void setMaxBackupIndex(int maxBackups) {
		this.maxBackupIndex = maxBackups;
	}

	@Override
	public synchronized void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize)
			throws IOException {
		super.setFile(fileName, append, bufferedIO, bufferSize);
		// In append mode the counter is seeded with the existing file length, so rolling accounts
		// for content written before a restart.
		if (append) {
			((CountingQuietWriter) qw).setCount(new File(fileName).length());
		}
	}

	@Override
	protected void setQWForFiles(java.io.Writer writer) {
		// Replaces the plain writer so that getCount is available to subAppend.
		this.qw = new CountingQuietWriter(writer, errorHandler);
	}

	@Override
	protected void subAppend(LoggingEvent event) {
		super.subAppend(event);
		// Checked after writing, so the event that crosses the limit stays in the old file.
		if (fileName != null && qw != null && ((CountingQuietWriter) qw).getCount() >= maxFileSize) {
			rollOver();
		}
	}

	/**
	 * 关闭当前文件，备份依次改名，再重新打开一个空文件
	 */
	public synchronized void rollOver() {
		// With maxBackupIndex 3: .3 is deleted, .2 becomes .3, .1 becomes .2, and the live file
		// becomes .1. With 0, the file is only reopened and truncated.
		if (maxBackupIndex > 0) {
			File file = new File(fileName + '.' + maxBackupIndex);
			if (file.exists()) {
				file.delete();
			}
			for (int i = maxBackupIndex - 1; i >= 1; i--) {
				file = new File(fileName + "." + i);
				if (file.exists()) {
					file.renameTo(new File(fileName + '.' + (i + 1)));
				}
			}
			closeFile();
			file = new File(fileName);
			file.renameTo(new File(fileName + "." + 1));
		}
		try {
			// Reopening with append false restarts the byte count at zero.
			setFile(fileName, false, bufferedIO, bufferSize);
		} catch (IOException e) {
			LogLog.error("setFile(" + fileName + ", false) call failed.", e);
		}
	}
}
