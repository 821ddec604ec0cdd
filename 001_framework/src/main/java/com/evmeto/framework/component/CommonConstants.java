/*
 * Works out, once at class initialization, the application root path, the server type from the
 * class-loader chain, the server name, the JVM file encoding and the OS type, and exposes them
 * beside fixed constants and a unique-number generator. Static fields initialize in declaration
 * order, so a derived field sees computed values only for fields declared above it, as
 * DEFAULT_TEMP_PATH does with ROOT_PATH. A failure in getRootPath aborts class initialization, so
 * every later use of the class fails.
 */
package com.evmeto.framework.component;

import java.net.URL;

public class CommonConstants {
    /**
     * 加密签名字段
     */
    public static final String ENCRYSIGN_FIELD = "signature";

    /**
     * 加密签名字段, 签名时候需要的填充
     */
    public static final String ENCRYSIGN_PADDING = "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$";
    
	/**
	 * 应用的根路径, 用于定位各种文件资源, 如配置文件, 脚本文件等
	 * ROOT_PATH 会通过getRootPath方法自动识别存放的位置
	 */
	public static final String ROOT_PATH = getRootPath();

	/**
	 * 临时文件存放目录
	 */
	public static final String DEFAULT_TEMP_PATH = ROOT_PATH + "/../runtime/temp/";
	
	public static final String SERVER_NAME = getServerName();

	/**
	 * JVM的字符集
	 */
	public static final String JVM_FILE_ENCODING_NAME = getFileEncoding();
	/**
	 * MedWeb项目的默认编码字符集
	 */
	public static final String DEFAULT_CHARSET_NAME = "UTF-8";

    public static final String UTF8_ENCODING = "UTF-8";
	
	// 保证流水号唯一, 用来生成临时文件和ID
	private static long flowNo = 1;
	/**
	 * Captured once at class load, so all numbers from one run share this prefix.
	 */
	private static final String flowTime = String.valueOf(System.currentTimeMillis());
	/**
	 * Synchronized so concurrent callers never get the same counter value; the counter is
	 * incremented before use, so with flowTime T the first call returns T followed by 2, the next
	 * T followed by 3.
	 */
	public synchronized static String getFlowNo() {
		flowNo++;
		return flowTime + String.valueOf(flowNo) ;
	}
	
	/**
	 * 通用资源文件的存放目录, 类似mime.type, 结构数据等资源文件
	 */
	public static final String DEFAULT_RESOURCE_PATH = ROOT_PATH + "/../runtime/resource/";

	// 定义应用服务器类型可识别的类加载器
	public static final String APPLET_CLASSLOADER = ".*\\.applet\\..*";
	/**
	 * These patterns are used with String.matches, so each must match a loader's whole class name,
	 * not just part of it.
	 */
	public static final String APPLET_CLASSLOADER_SUN_PLUGIN = "sun\\.plugin\\.security\\.PluginClassLoader";
	public static final String ECLIPSE_CLASSLOADER = ".*\\.eclipse\\..*";
	public static final String TOMCAT_WEBAPP_CLASSLOADER = "org\\.apache\\.catalina\\.loader\\.WebappClassLoader";
	public static final String WEBLOGIC_WEBAPP_CLASSLOADER = ".*weblogic\\.utils\\.classloaders\\..*";
	public static final String WEBSPHERE_WEBAPP_CLASSLOADER = "org.apache.catalina.loader.WebappClassLoader";
	public static final String TONGWEB_WEBAPP_CLASSLOADER = ".*tongweb.*";

	// 定义应用服务器类型
	public static final String[] SERVER_TYPE_LIST = { "TOMCAT", "WEBSPHERE", "WEBLOGIC", "TONGWEB" };
	/**
	 * Codes 0 to 3 index SERVER_TYPE_LIST; codes from 100 up mean no known web server was found.
	 */
	public static final int TOMCAT_APACHE = 0;
	public static final int WEBSPEHRE_IBM = 1;
	public static final int WEBLOGIC_ORACLE = 2;
	public static final int TONGWEB_TONGTECH = 3;
	public static final int APPLICATION_CONTAINER = 100;
	public static final int APPLET_CONTAINER = 101;
	public static final int ECLIPSE_CONTAINER = 102;
	/**
	 * Fields declared below, like the IN_ flags, see the detected type because static fields
	 * initialize in order.
	 */
	public static final int APP_SERVER_TYPE = initServerType();
	// 定义操作系统类型
	public static final String WINDOWS_OS_TYPE = "windows";
	private static final String AIX_OS_TYPE = "aix";
	private static final String LINUX_OS_TYPE = "linux";
	public static final String HPUNIX_OS_TYPE = "hp-ux";
	public static final String UNIX_OS_TYPE = "unix";
	public static final String OS_TYPE = getOsType();

	/**
	 * The reference comparison holds because getOsType returns either this constant or the equal
	 * literal "windows", which are the same interned string.
	 */
	public static boolean isWindows() {
		return OS_TYPE == WINDOWS_OS_TYPE;
	}

	/**
	 * Any OS other than Windows counts as Unix here, including an unrecognized name such as "mac
	 * os x".
	 */
	public static boolean isUnix() {
		return OS_TYPE != WINDOWS_OS_TYPE;
	}
	
	/**
	 * MedWeb项目系统配置文件
	 */
	public static final String SYSTEM_CONFIGFILE = "/WEB-INF/classes/common-config";

	/**
	 * MedWeb项目系统配置文件DTD描述文件
	 */
	public static final String DTD_CONFIG = ROOT_PATH + "/WEB-INF/classes/common-config.dtd";
	public static final boolean IN_APPLET_CONTAINER = APP_SERVER_TYPE == APPLET_CONTAINER;
	public static final boolean IN_ECLIPSE_CONTAINER = APP_SERVER_TYPE == ECLIPSE_CONTAINER;
	/**
	 * Not final; true only for codes 0 to 3, the recognized web servers.
	 */
	public static boolean IN_WEB_CONTAINER = APP_SERVER_TYPE < APPLICATION_CONTAINER;

	/**
	 * 获取WEB应用的根路径
	 * 
	 * @return
	 */
	private static String getRootPath() {
		// The medWeb.root system property, when set, is returned unchanged; otherwise the path is
		// derived from the class-path root URL.
		String path = System.getProperty("medWeb.root");
		if (path == null) {
			try {
				URL url = XClass.class.getResource("/");
				path = url.getFile();
				if (path == null) {
					System.out.println("通过路径[" + url + "]获取RootPath时错误");
					throw new RuntimeException("通过路径[" + url + "]获取RootPath时错误");
				}
				// Without "/WEB-INF" after the first character, the raw URL path is returned with
				// no normalization.
				int ptr = path.indexOf("/WEB-INF");
				if (ptr <= 0) {
					return path;
				}
				path = path.substring(0, ptr);
				// Collapses "/./" and removes up to three "/name/.." pairs; for example
				// "/srv/app/lib/../WEB-INF/classes/" is cut to "/srv/app/lib/.." and becomes
				// "/srv/app".
				path = path.replaceAll("([\\/][\\.][\\/])", "/");
				path = path.replaceAll("(([\\/][\\w|-]+){3}([\\/][\\.][\\.]){3})|(([\\/][\\w|-]+){2}([\\/][\\.][\\.]){2})|([\\/][\\w|-]+[\\/][\\.][\\.])", "");
				// Only %20 is decoded; other percent escapes stay in the path.
				path = path.replaceAll("%20", " ");
				// Drops the slash a URL puts before a Windows drive letter: "/C:/srv/app" becomes
				// "C:/srv/app".
				if (path.charAt(0) == '/' && path.charAt(2) == ':') {
					path = path.substring(1, path.length());
				}
				System.out.println("系统根路径[" + path + "]");
				return path;
			} catch (Throwable e) {
				// Any error, including a missing resource URL, becomes a RuntimeException, which
				// fails initialization of this class.
				System.out.println("通过路径[" + path + "]获取RootPath时错误");
				throw new RuntimeException("通过路径[" + path + "]获取RootPath时错误", e);
			}
		}
		return path;
	}

	/**
	 * 判断当前应用服务器的种类。分别为：0：APACHE TOMCAT；1：IBM
	 * Websphere；2：BEA WebLogic；3：TongWeb；100：未知服务器类型，有可能是应用程序模式；
	 * 101：Applet；102：Eclipse
	 * 通过加载应用程序的类加载器进行判断，由于不同服务器的类加载器类名均不同
	 * 
	 * @return
	 */
	private static int initServerType() {
		// Walks from this loader up through its parents and stops at the first whose class name
		// matches; checks run in the order Eclipse, Tomcat, WebLogic, WebSphere, TongWeb, applet,
		// so a name matching several patterns gets the earlier type.
		ClassLoader cl = XClass.class.getClassLoader();
		int serverType = APPLICATION_CONTAINER;
		for (; cl != null; cl = cl.getParent()) {
			String clClassName = cl.getClass().getName();
			if (clClassName.matches(ECLIPSE_CLASSLOADER)) {
				serverType = ECLIPSE_CONTAINER;
				break;
			} else if (clClassName.matches(TOMCAT_WEBAPP_CLASSLOADER)) {
				serverType = TOMCAT_APACHE;
				break;
			} else if (clClassName.matches(WEBLOGIC_WEBAPP_CLASSLOADER)) {
				serverType = WEBLOGIC_ORACLE;
				break;
			} else if (clClassName.matches(WEBSPHERE_WEBAPP_CLASSLOADER)) {
				serverType = WEBSPEHRE_IBM;
				break;
			} else if (clClassName.matches(TONGWEB_WEBAPP_CLASSLOADER)) {
				serverType = TONGWEB_TONGTECH;
				break;
			} else if (clClassName.matches(APPLET_CLASSLOADER) || clClassName.matches(APPLET_CLASSLOADER_SUN_PLUGIN)) {
				serverType = APPLET_CONTAINER;
				break;
			}
		}
		// Only codes 0 to 3 have a name in SERVER_TYPE_LIST, so unknown, applet and Eclipse
		// results are not printed.
		if (serverType < APPLICATION_CONTAINER) {
			System.out.println("应用服务器[" + SERVER_TYPE_LIST[serverType] + "]");
		}
		return serverType;
	}
	
	/**
	 * 获取应用服务器名称, WebSphere 下为 null
	 * @return
	 */
	private static String getServerName() {
		// An empty system property is turned into null, so callers see null both when the name is
		// unset and when it is blank.
		String serverName = null;
		if(APP_SERVER_TYPE == WEBSPEHRE_IBM) {
			
		} else if(APP_SERVER_TYPE == WEBLOGIC_ORACLE) { 
			serverName = System.getProperty("weblogic.Name");
			if (serverName != null && serverName.length() == 0) {
				serverName = null;
			}
		} else if(APP_SERVER_TYPE == TONGWEB_TONGTECH) { 
			serverName = System.getProperty("tongweb.serverName");
			if (serverName != null && serverName.length() == 0) {
				serverName = null;
			}
		} else {
			serverName = System.getProperty("server.Name");
			if (serverName != null && serverName.length() == 0) {
				serverName = null;
			}
		}
		
		return serverName;
	}

	/**
	 * 获取JVM的文件编码, 缺省为UTF-8
	 * @return
	 */
	private static String getFileEncoding() {
		String jvmFileEncoding;
		if (TOMCAT_APACHE == APP_SERVER_TYPE) {
			jvmFileEncoding = System.getProperty("file.encoding");
		} else if (WEBLOGIC_ORACLE == APP_SERVER_TYPE) {
			jvmFileEncoding = System.getProperty("file.encoding");
		} else if (TONGWEB_TONGTECH == APP_SERVER_TYPE) {
			jvmFileEncoding = System.getProperty("file.encoding");
		} else {
			jvmFileEncoding = System.getProperty("file.encoding");
		}
		// Falls back to UTF-8 only when file.encoding is unset; every branch reads the same
		// property.
		return (jvmFileEncoding == null ? "UTF-8" : jvmFileEncoding);
	}

	/**
	 * 获取OS类型
	 * 
	 * @return
	 */
	private static String getOsType() {
		String osProperty = System.getProperty("os.name");
		if (osProperty == null) {
			return WINDOWS_OS_TYPE;
		}
		// Recognized names are reduced to a constant such as "linux"; any other name is returned
		// in full, lowercased, so "SunOS" becomes "sunos".
		String osName = osProperty.toLowerCase();
		if (osName.indexOf(WINDOWS_OS_TYPE) >= 0) {
			osName = "windows";
		} else if (osName.indexOf(HPUNIX_OS_TYPE) >= 0) {
			osName = "hp-ux";
		} else if (osName.indexOf(AIX_OS_TYPE) >= 0) {
			osName = "aix";
		} else if (osName.indexOf(HPUNIX_OS_TYPE) >= 0) {
			osName = "hp-ux";
		} else if (osName.indexOf(LINUX_OS_TYPE) >= 0) {
			osName = "linux";
		}
		System.out.println("操作系统[" + osName.toUpperCase() + "]");
		return osName;
	}
}
