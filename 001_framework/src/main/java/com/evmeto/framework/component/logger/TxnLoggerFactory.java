/*
 * Builds each new logger as a TxnLogger set to DEBUG. When the property log.reload is "true", it
 * also writes a log4j configuration into a Properties set and applies it. Under Java Web Start,
 * only the console appender A3 is defined. Otherwise the rolling file appender A1 is always
 * defined, A3 is added unless LoggerConfig.runtimeMode is set, and the name flume joins the root
 * list when log.flume parses as true.
 */
package com.evmeto.framework.component.logger;

import com.evmeto.framework.component.CommonConstants;
import com.evmeto.framework.component.util.Configuration;

import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggerFactory;

public class TxnLoggerFactory implements LoggerFactory {
	
	/**
	 * Read once, when the class loads; the javawebstart.version property is present only under
	 * Java Web Start.
	 */
	private static boolean isInApplet = System.getProperty("javawebstart.version") != null;
	
    private String logPath = null; 
	private int maxFileSize = LoggerConfig.DEFAULT_LOG_MAX_FILE_SIZE;   
	private int maxBackupIndex = LoggerConfig.DEFAULT_LOG_MAX_BACKUP_INDEX;           
	/**
	 * Set on each logger made here, so the logger's own level, not the root's INFO, decides what
	 * it passes on.
	 */
	private Level logLevel = Level.DEBUG;        
	
	private static final String CONSOLE_APPEND = "org.apache.log4j.ConsoleAppender";
	private static final String FILE_ROLLAPPEND = "com.evmeto.framework.component.logger.TxnRollingFileAppender";
	private static final String DEFAULT_LAYOUT_PATTERN = "%-d{yyyy-MM-dd HH:mm:ss,SSS} %-5p %14c %4L - %m";
	private static final String DEBUG_LAYOUT = "com.evmeto.framework.component.logger.TextLayout";
	
	public TxnLoggerFactory() {
		logPath=LoggerConfig.getLogPath();
		maxBackupIndex=LoggerConfig.getLogMaxBackupIndex();
		maxFileSize=LoggerConfig.getMaxFileSize();
		// A missing property or any value other than "true" in any case leaves the existing log4j
		// configuration as it is.
		if (Configuration.getProperty("log.reload") != null && 
		    Configuration.getProperty("log.reload").equalsIgnoreCase("true")) {
			this.initLoggerAppend();
		}
	}
	
	private void initLoggerAppend() {
		Properties p = new Properties();
		
		if(!isInApplet)
		{
			String loggerName = "log4j.rootLogger";
			String appender_1 = "A1";
			String appender_3 = "A3";
			String appender_flume = "flume";
			String flumeString = Configuration.getProperty("log.flume");
			boolean isFlume = Boolean.parseBoolean(flumeString);
			
			String debugFileName = logPath+LoggerConfig.DEBUGLOGFILENAME;
			// Example: with runtimeMode off and log.flume true, the root logger becomes "INFO, A1,
			// A3, flume".
			String appender_s = "INFO, "+appender_1;
			if(!LoggerConfig.runtimeMode)
			{
				appender_s+=", "+appender_3;
			}
			if(isFlume){
				appender_s += ", "+appender_flume;
			}
			p.setProperty(loggerName, appender_s );
			
			if(!LoggerConfig.runtimeMode)
			{
				p.setProperty("log4j.appender."+appender_3, CONSOLE_APPEND);
				p.setProperty("log4j.appender."+appender_3+".encoding", CommonConstants.JVM_FILE_ENCODING_NAME);
				p.setProperty("log4j.appender."+appender_3+".layout", DEBUG_LAYOUT);
				p.setProperty("log4j.appender."+appender_3 + ".layout.ConversionPattern", DEFAULT_LAYOUT_PATTERN);
				// The console threshold comes from LoggerConfig, so A3 can filter out DEBUG lines
				// that the DEBUG-level loggers still pass on.
				p.setProperty("log4j.appender."+appender_3+".Threshold", LoggerConfig.getLoggerLevel());
			}
			
			p.setProperty("log4j.appender."+appender_1, FILE_ROLLAPPEND);
			p.setProperty("log4j.appender."+appender_1+".File", debugFileName);
			p.setProperty("log4j.appender."+appender_1+".Append", "TRUE" );
			p.setProperty("log4j.appender."+appender_1+".encoding", "UTF-8");
			p.setProperty("log4j.appender."+appender_1+".layout", DEBUG_LAYOUT);
			p.setProperty("log4j.appender."+appender_1 + ".layout.ConversionPattern", DEFAULT_LAYOUT_PATTERN);
			// Both limits are written as plain decimal strings of the int values read in the
			// constructor.
			p.setProperty("log4j.appender."+appender_1+".MaxFileSize", String.valueOf(maxFileSize));
			p.setProperty("log4j.appender."+appender_1+".MaxBackupIndex", String.valueOf(maxBackupIndex));
			p.setProperty("log4j.appender."+appender_1+".ImmediateFlush", "true");
		}
		else
		{
			String loggerName = "log4j.rootLogger";
			String appender_3 = "A3";
			String appender_s = "INFO"+", A3";
			p.setProperty(loggerName, appender_s );
			
			p.setProperty("log4j.appender."+appender_3, CONSOLE_APPEND);
			p.setProperty("log4j.appender."+appender_3+".encoding", CommonConstants.JVM_FILE_ENCODING_NAME);
			p.setProperty("log4j.appender."+appender_3+".layout", DEBUG_LAYOUT);
			p.setProperty("log4j.appender."+appender_3 + ".layout.ConversionPattern", DEFAULT_LAYOUT_PATTERN);
			p.setProperty("log4j.appender."+appender_3+".Threshold", LoggerConfig.getLoggerLevel());
		}
		
		// Serializes configure calls made through this factory instance.
		synchronized(this) {
			PropertyConfigurator.configure(p);
		}
	}
	
	@Override
	public Logger makeNewLoggerInstance(String name) {
		Logger log = new TxnLogger(name);
		log.setLevel(logLevel);
		return log;
	}
}
