/*
 * Holds one static TxnFileAppender, set through setAppender, whose file name and current write
 * offset the getters report.
 */
package com.evmeto.framework.component.logger;

import java.io.File;

public class LoggerData {
	private static TxnFileAppender appender = null;

	public static TxnFileAppender getAppender() {
		return appender;
	}

	public static void setAppender(TxnFileAppender appender) {
		LoggerData.appender = appender;
	}
	
	public static String getDebugLog(){
		return appender.fileName;
	}
	
	public static long getOffset(){
		try {
            appender.getQuietWriter().flush();
			appender.outStream.flush();
			return appender.outStream.getChannel().position();
		} catch (Throwable e) {
			String fileName = appender.fileName;
			try {
				return new File(fileName).length();
			} catch (Throwable e1) {

			}
		}
		return -1;
	}
}
