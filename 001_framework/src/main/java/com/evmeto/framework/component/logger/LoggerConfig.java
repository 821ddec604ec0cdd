/*
 * Loads logging settings once, in the static initializer, into static fields read through the
 * getters: log directory, maximum file size, backup count, level and run mode. Inside a web
 * container the source is the common-config XML under WEB-INF/classes. Outside one, it is
 * /logger.xml on the classpath, or Configuration properties when that resource is absent. Missing
 * settings leave the defaults declared below.
 */
package com.evmeto.framework.component.logger;

import com.evmeto.framework.component.CommonConstants;
import com.evmeto.framework.component.XClass;
import com.evmeto.framework.component.util.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * 
 * 本类完成获取Log4j的配置信息
 * 
 * 
 * 
 */

public abstract class LoggerConfig {
	// 调试日志文件名
	public static final String DEBUGLOGFILENAME = "common.debug.log";

	// log目录
	private static String logPath = CommonConstants.DEFAULT_TEMP_PATH
			+ "log/";

	// 日志默认最大单个文件大小为10M
	public final static  int DEFAULT_LOG_MAX_FILE_SIZE = 10 * 1024 * 1024;
	/**
	 * Default is 10 * 1024 * 1024 = 10485760 bytes.
	 */
	private static int logMaxFileSize = DEFAULT_LOG_MAX_FILE_SIZE;

	// 日志默认最大备份数10个文件
	public final static int DEFAULT_LOG_MAX_BACKUP_INDEX = 10;
	private static int logMaxBackupIndex = DEFAULT_LOG_MAX_BACKUP_INDEX;

	// 调用任务被告警调用时间时长,单位为ms
	public final static int DEFAULT_TASK_WARN_TIME = 5 * 1000;
	/**
	 * No setter or configuration key changes it here, so it stays 5000 ms.
	 */
	private static int taskWarnTime = DEFAULT_TASK_WARN_TIME;

	// 调用任务被告警调用次数60000次
	public final static int DEFAULT_TASK_WARN_NUMBER = 60 * 1000;
	/**
	 * Changed only through setTaskWarnNumber, never by configuration.
	 */
	private static int taskWarnNumber = DEFAULT_TASK_WARN_NUMBER;

	// 内部启动模式true: 运行,false:测试
	protected static boolean runtimeMode = true;

	// 级别
	public static String loggerLevel = "DEBUG";

	static {
		// If the JVM file encoding name contains "ISO", System.out becomes an autoflushing UTF-8
		// PrintStream for the messages printed below; an unsupported-encoding error keeps the old
		// stream.
		try {
			String encoding = CommonConstants.JVM_FILE_ENCODING_NAME;
			if (encoding != null && encoding.indexOf("ISO") >= 0) {
				PrintStream ps = new PrintStream(System.out, true, "UTF-8");
				System.setOut(ps);
			}
		} catch (IOException e) {

		}
		InputStream is = null;
		// A container file that cannot be opened only prints a message and leaves every default in
		// place.
		if (CommonConstants.IN_WEB_CONTAINER) {
			String fileName = getSystemConfigFileName();
			try {
				is = new FileInputStream(fileName);
			} catch (FileNotFoundException e) {
				System.out.println("取Logger的配置文件时错误，没有找到文件:" + fileName);
			}
		} else {
			// 如果不是在应用程序中，则从logger.xml文件中取配置信息
			is = XClass.class.getResourceAsStream("/logger.xml");
			// Without logger.xml the properties are read instead; is stays null, so the XML step
			// is skipped.
			if (is == null) {
				LoggerConfig.loadConfig();
			}
		}
		if (is != null) {
			// The stream is closed whether parsing succeeds or not, and a failing close is
			// ignored.
			try {
				loadConfig(is);
			} finally {
				try {
					is.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	public static String getLogPath() {
		return logPath;
	}

	public static int getMaxFileSize() {
		return logMaxFileSize;
	}

	public static int getLogMaxBackupIndex() {
		return logMaxBackupIndex;
	}

	public static int getTaskWarnTime() {
		return taskWarnTime;
	}

	public static int getTaskWarnNumber() {
		return taskWarnNumber;
	}

	public static void setTaskWarnNumber(int taskWarnNumber) {
		LoggerConfig.taskWarnNumber = taskWarnNumber;
	}

	/**
	 * Get the System config file name.
	 * 
	 * @return the system config file name
	 */
	private static String getSystemConfigFileName() {
		// Example on Windows: ROOT_PATH + "/WEB-INF/classes/common-config.windows.xml"; if that
		// file is absent, the plain common-config.xml path is returned without checking that it
		// exists.
		StringBuilder buf = new StringBuilder(CommonConstants.ROOT_PATH);
		buf.append("/WEB-INF/classes/common-config");
		buf.append(".");
		if (CommonConstants.isWindows()) {
			buf.append("windows");
		} else {
			buf.append("unix");
		}
		buf.append(".xml");
		String fileName = buf.toString();

		File fp = new File(fileName);
		if (fp.exists()) {
			return fileName;
		} else {
			return CommonConstants.ROOT_PATH
					+ "/WEB-INF/classes/common-config" + ".xml";
		}
	}

	/**
	 * 
	 * 加载config.properties文件中的log4j配置信息,并保存至内存中
	 * 
	 */
	private static void loadConfig() {
		// For log.startmode, "debug" or "test" sets runtimeMode false and any other non-empty
		// value sets it true; empty or missing keys keep the current values.
		try {
			// 加载config.properties文件,该文件包含了log4j的配置信息
			String value = Configuration.getProperty("log.startmode");
			if (value != null && value.length() != 0) {
				runtimeMode = (!(value.compareTo("debug") == 0 || value
						.compareTo("test") == 0));
			}
			value = Configuration.getProperty("log.level");
			if (value != null && value.length() != 0) {
				loggerLevel = value.toUpperCase();
			}

			// 设置log的目录路径
			value = Configuration.getProperty("log.file.path");

			if (value != null && value.length() != 0) {
				logPath = value;
				System.out.println("log.path= [" + logPath + "]");
			}
			value = Configuration.getProperty("log.file.filesize");
			// 设置最大日志文件大小
			if (value != null && value.length() != 0) {
				setMaxFileSize(value);
			}
			value = Configuration.getProperty("log.file.backupindex");

			// 最大备份数
			if (value != null && value.length() != 0) {
				// A non-integer falls back to 10; unlike the container XML path, no lower bound is
				// applied, so 0 or a negative number is kept.
				try {
					logMaxBackupIndex = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					System.out.println("数据格式错误，不能转换成整数");
					logMaxBackupIndex = DEFAULT_LOG_MAX_BACKUP_INDEX;
				} catch (ClassCastException e) {
					System.out.println("数据转换错误,类型=["
							+ value.getClass().getName());
					logMaxBackupIndex = DEFAULT_LOG_MAX_BACKUP_INDEX;
				}
			}
		} catch (Throwable e) {
			// A failure skips the remaining keys but keeps whatever was already assigned.
			System.out
					.println("从config.properties中获取log4j的配置信息时错误, 系统采用缺省日志配置");
			e.printStackTrace();
		}
	}

	// 通过文件读取器来取Logger中的信息
	private static void loadConfig(InputStream is) {
		// Any error while parsing or reading is swallowed by the final catch, which keeps values
		// assigned before it and defaults for the rest.
		try {
			DocumentBuilderFactory domfac = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();

			// 如果是在应用程序中,则加载独立的DTD
			if (CommonConstants.IN_WEB_CONTAINER) {
				// Every external entity, whatever its ids, is resolved to the DTD_CONFIG file.
				dombuilder.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId)
							throws SAXException, IOException {
						InputStream dtd_stream = new FileInputStream(
								CommonConstants.DTD_CONFIG);
						return new InputSource(dtd_stream);
					}
				});
			}
			Document doc = dombuilder.parse(is);
			NodeList nodelist = null;
			if (CommonConstants.IN_WEB_CONTAINER) {
				nodelist = doc.getElementsByTagName("controller");
				if (nodelist != null && nodelist.getLength() > 0) {
					// The owner document is searched, so start-mode is found anywhere in the file,
					// not only inside controller.
					String value = getNodeValue(nodelist.item(0)
							.getOwnerDocument(), "start-mode");
					// A missing start-mode leaves the run mode as it is, and loading goes on.
					if (value != null) {
						runtimeMode = (!(value.compareTo("debug") == 0 || value
								.compareTo("test") == 0));
					}
				}
			}
			nodelist = doc.getElementsByTagName("log");
			if (nodelist != null && nodelist.getLength() != 0) {
				setLoggerConfig(nodelist.item(0).getOwnerDocument());
			}
			if (!CommonConstants.IN_WEB_CONTAINER) {
				String value = getNodeValue(nodelist.item(0)
						.getOwnerDocument(), "start-mode");
				if (value != null) {
					runtimeMode = (!(value.compareTo("debug") == 0 || value
							.compareTo("test") == 0));
				}
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * 
	 * 由Document取内容值
	 * 
	 */
	private static String getNodeValue(Document doc, String nodeName) {
		String value = null;
		NodeList nodes = doc.getElementsByTagName(nodeName);
		if (nodes != null && nodes.getLength() > 0) {
			// Returns the text of the first child of the first matching element in the whole
			// document, or null when the tag is absent.
			value = nodes.item(0).getChildNodes().item(0).getNodeValue();
		}
		return value;
	}

	/**
	 * 取Logger中的配置信息
	 */
	private static void setLoggerConfig(Document doc) {
		String value = getNodeValue(doc, "logger-path");
		if (value != null) {
			// Example: logger-path "$HOME/logs" becomes ROOT_PATH + "/logs". SERVER_NAME "app1"
			// becomes "app1/", a slash is inserted, and logPath is ROOT_PATH + "/logs/app1/". For
			// "/app1" a trailing slash on the path is dropped instead, so exactly one slash joins
			// them.
			value = formatPath(value);

			// 根据部署服务器名称调整log4j日志路径
			String serverName = CommonConstants.SERVER_NAME;
			if (serverName != null && !serverName.equals("")) {
				if (!serverName.endsWith("/")) {
					serverName = serverName + "/";
				}
				if (value.endsWith("/") && serverName.startsWith("/")) {
					value = value.substring(0, value.length() - 1);
				}
				if (!value.endsWith("/") && !serverName.startsWith("/")) {
					value = value + "/";
				}
				value = value + serverName;
			} else {
				if (!value.endsWith("/"))
					value = value + "/";
			}
			logPath = value;
			System.out.println("log.path= [" + logPath + "]");
		}
		// Log文件最大长度
		if (CommonConstants.IN_WEB_CONTAINER) {
			// Only this branch reads max-filesize and bounds the backup index: values below 1, or
			// values that fail to parse, become 10.
			value = getNodeValue(doc, "max-filesize");
			if (value != null && value.length() != 0) {
				setMaxFileSize(value);
			}
			value = getNodeValue(doc, "max-backupindex");
			if (value != null && value.length() != 0) {
				try {
					logMaxBackupIndex = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					System.out.println("数据格式错误，不能转换成整数");
					logMaxBackupIndex = DEFAULT_LOG_MAX_BACKUP_INDEX;
				} catch (ClassCastException e) {
					System.out.println("数据转换错误,类型=["
							+ value.getClass().getName());
					logMaxBackupIndex = DEFAULT_LOG_MAX_BACKUP_INDEX;
				}
			}
			logMaxBackupIndex = (logMaxBackupIndex < 1) ? DEFAULT_LOG_MAX_BACKUP_INDEX : logMaxBackupIndex;
		} else {
			// Outside a container the level comes from logger-level, max-filesize is not read, and
			// the backup index has no lower bound.
			value = getNodeValue(doc, "logger-level");
			if (value != null && value.length() != 0) {
				loggerLevel = value.toUpperCase();
			}
			value = getNodeValue(doc, "max-backupindex");
			if (value != null && value.length() != 0) {
				try {
					logMaxBackupIndex = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					System.out.println("数据格式错误，不能转换成整数");
					logMaxBackupIndex = DEFAULT_LOG_MAX_BACKUP_INDEX;
				}
			}
		}
	}
	
	public static String getLoggerLevel(){
    	return loggerLevel;
    }
	/**
	 * 
	 * 格式化路径信息，如果是以$HOME/开头的，则替换成系统根路径
	 */
	public static String formatPath(String value) {
		// Example: "$HOME\logs" becomes "$HOME/logs", substring(5) keeps the slash as "/logs",
		// giving ROOT_PATH + "/logs"; other paths only have backslashes turned into slashes.
		if (value == null) {
			return null;
		}
		String logFileName = null;
		value = value.replace('\\', '/');
		if (value.startsWith("$HOME/")) {
			value = value.substring(5);
			logFileName = CommonConstants.ROOT_PATH + value;
		} else {
			logFileName = value;
		}
		return logFileName;
	}

	/**
	 * 
	 * 设置日志最大大小,由xx(M|K)形式的字符串转换成字节数目
	 */
	private static void setMaxFileSize(String value) {
		// Examples: "20M" gives 20 * 1048576 = 20971520 bytes. "512K" gives 524288, at or below 1
		// MiB, so the clamp below restores 10485760. Unparseable text keeps the previous size
		// before the clamp, and "4096M" wraps int arithmetic to 0, also ending at the default.
		if (value == null || value.length() == 0) {
			logMaxFileSize = DEFAULT_LOG_MAX_FILE_SIZE;
		}
		if (value.endsWith("M")) {
			try {
				logMaxFileSize = Integer.parseInt(value.substring(0, value
						.length() - 1))
						* 1024 * 1024;
			} catch (Exception e) {
			}
		} else if (value.endsWith("K")) {
			try {
				logMaxFileSize = Integer.parseInt(value.substring(0, value
						.length() - 1)) * 1024;
			} catch (Exception e) {
			}
		} else {
			try {
				logMaxFileSize = Integer.parseInt(value);
			} catch (Exception e) {
			}
		}
		logMaxFileSize = (logMaxFileSize <= 1 * 1024 * 1024) ? DEFAULT_LOG_MAX_FILE_SIZE
				: logMaxFileSize;
	}

}
