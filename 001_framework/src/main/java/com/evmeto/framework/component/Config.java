/*
 * Holds the platform's central settings in one instance created when the class loads and returned
 * by getInstance. The set...Config methods take parsed DataBus sections, keep start mode, charset
 * and login flags here, and forward path, token, service URL and storage values to PathPool.
 * Static helpers choose a JNDI naming factory from the detected server type and build naming
 * contexts from it.
 */
package com.evmeto.framework.component;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * 系统集中控制配置
 */
public class Config implements Serializable {
	private static final long serialVersionUID = 200611110101001001L;
	protected static final LOG log = LogFactory.getLogger(Config.class.getName());
	/**
	 * Tomcat naming 实现类
	 */
	public static final String TOMCAT_JNDI_FACTORY = "org.apache.naming.java.javaURLContextFactory";
	public static final String TONGWEB_JNDI_FACTORY = "weblogic.jndi.WLInitialContextFactory";
	/**
	 * WebSphere naming 实现类
	 */
	public static final String WEBSPHERE_JNDI_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";
	/**
	 * WebLogic naming 实现类
	 */
	public static final String WEBLOGIC_JNDI_FACTORY = "weblogic.jndi.WLInitialContextFactory";
	/**
	 * 开发模式
	 */
	public static final int DEVELOPMENT_MODE = 0;
	/**
	 * 运行模式
	 */
	public static final int RUNTIME_MODE = 1;

	public static boolean isError = false;
	public static String errorLogFile = "";
	/**
	 * 开发或者运行模式
	 */
	private int startMode = RUNTIME_MODE;
	/**
	 * 定义平台程序文件编码
	 */
	private String programFileEncoding = CommonConstants.DEFAULT_CHARSET_NAME;
	/**
	 * 处理用户名输入数据时需要的编码方式
	 */
	private String charsetName = CommonConstants.DEFAULT_CHARSET_NAME;
	/**
	 * html头文件contentType
	 */
	private String htmlContentType = "text/html; charset=" + charsetName;
	/**
	 * JGroups监听端口号, null 表示随机端口
	 */
	private String jgroupPort = null;
	/**
	 * 是否限制用用户名密码登录
	 */
	private boolean isRestrictUserLogin = false;
	/**
	 * JTA交易管理接管商
	 */
	private String jtaProvider = null;
	/**
	 * 交易用户名
	 */
	private String jtaUsername = null;
	/**
	 * 交易密码
	 */
	private String jtaPassword = null;
	/**
	 * 用户自定义配置项
	 */
	private HashMap<String, String> userConfig = null;
	/**
	 * 系统集中控制配置的实例化对象
	 */
	private static Config instance = new Config();

	/**
	 * Every caller shares this one instance, so settings applied through it are seen by all users
	 * of this class.
	 */
	public static Config getInstance() {
		return instance;
	}

	/**
	 * Matching is exact and case-sensitive: null or empty counts as "test"; "test", "deve",
	 * "develop" and "development" select development mode, and anything else, such as "Test" or
	 * "prod", selects runtime mode.
	 */
	public void setStartMode(String startMode) {
		if (startMode == null || startMode.equals("")) { // 缺省为测试模式
			startMode = "test";
		}
		if ((startMode.compareTo("test") == 0) || (startMode.compareTo("deve") == 0) || (startMode.compareTo("development") == 0)
				|| (startMode.compareTo("develop") == 0)) {
			this.startMode = DEVELOPMENT_MODE;
		} else {
			this.startMode = RUNTIME_MODE;
		}
	}

	/**
	 * Development mode also requires a PathPool root path; with none, isRuntimeMode reports true
	 * instead, so exactly one of the two holds.
	 */
	public boolean isDevelopMode() {
		return ((startMode == DEVELOPMENT_MODE) && (PathPool.getRootPath() != null));
	}

	public boolean isRuntimeMode() {
		return ((startMode == RUNTIME_MODE) || (PathPool.getRootPath() == null));
	}

	public int getStartMode() {
		return startMode;
	}

	/**
	 * All path values are handed to PathPool first, the temp path before the upload and download
	 * paths that fall back on it, then initAllPath runs over them. Start mode and the other flags
	 * are read afterwards.
	 */
	public void setControllerConfig(final DataBus conf) {
		PathPool.setTempPath(conf.getValue("temp-path"));
		PathPool.setUploadFilePath(conf.getValue("upload-path"));
		PathPool.setImageUploadFilePath(conf.getValue("image-upload-path"));
		PathPool.setDownloadFilePath(conf.getValue("download-path"));
		PathPool.setResourcePath(conf.getValue("resource-path"));
		PathPool.setWebServerUrl(conf.getValue("web-server-url"));
		PathPool.setDomainName(conf.getValue("domain-name"));
		PathPool.setAccessId(conf.getValue("access-id"));
		PathPool.setAccessKey(conf.getValue("access-key"));
		PathPool.setTaskRun(conf.getValue("task-run"));
		
		PathPool.initAllPath();
		String value = conf.getValue("start-mode");
		setStartMode(value);
		value = conf.getValue("restrict-user-login");
		// Only the exact string "true" enables the restriction; any other value, including null,
		// clears it.
		isRestrictUserLogin = "true".equals(value);
		// Assigned directly rather than through setJgroupPort, so an empty value stays an empty
		// string instead of becoming null.
		jgroupPort = conf.getValue("jgroup-port");
	}

	/**
	 * Values go to PathPool exactly as read from the section, with no defaulting here.
	 */
	public void setOAuthConfig(final DataBus conf) {
		PathPool.setToken(conf.getValue("token"));
		PathPool.setTokenValidateUrl(conf.getValue("token-validate-url"));
		PathPool.setTokenValidateRemoveUrl(conf.getValue("token-validate-remove-url"));
	}

	public void setOtherConfig(final DataBus conf) {
		PathPool.setSsmDataUrl(conf.getValue("ssm-data-url"));
		PathPool.setSsmDataSwitchUrl(conf.getValue("ssm-data-switch-url"));
		PathPool.setSsmDataForecastUrl(conf.getValue("ssm-data-forecast-url"));
	}

	public void setOosConfig(final DataBus conf) {
		PathPool.setOosDomain(conf.getValue("oos-domain"));
		PathPool.setImageBucket(conf.getValue("image-bucket"));
	}
	
	/**
	 * Replaces any earlier map; rows with a missing or empty name or a null value are skipped, an
	 * empty value is kept, and a repeated name keeps the last row's value.
	 */
	public void setUserConfig(Recordset propList) {
		userConfig = new HashMap<String, String>();
		for (DataBus val : propList) {
			String name = val.getValue("name");
			String value = val.getValue("value");
			if (name == null || name.length() == 0 || value == null) {
				continue;
			}
			this.userConfig.put(name, value);
		}
	}

	/**
	 * Blank entries fall back to UTF-8; for example char-set "GBK" makes the content type
	 * "text/html; charset=GBK".
	 */
	public void setEncodingConfig(final DataBus conf) {
		charsetName = conf.getValue("char-set");
		if (charsetName == null || charsetName.length() == 0) {
			charsetName = CommonConstants.DEFAULT_CHARSET_NAME;
		}
		this.htmlContentType = "text/html; charset=" + charsetName;
		String encoding = conf.getValue("program-file-encoding");
		if (encoding == null || encoding.length() == 0) {
			encoding = CommonConstants.DEFAULT_CHARSET_NAME;
		}
		
		// The UTF-8 default above applies only on this path; direct calls to
		// setProgramFileEncoding store whatever they are given.
		setProgramFileEncoding(encoding);
	}

	/**
	 * @return Returns the jtaProvider.
	 */
	public String getJtaProvider() {
		return jtaProvider;
	}

	/**
	 * @return Returns the jtaUsername.
	 */
	public String getJtaUsername() {
		return jtaUsername;
	}

	/**
	 * @return Returns the jtaPassword.
	 */
	public String getJtaPassword() {
		return jtaPassword;
	}

	/**
	 * 获取JNDI实现类（NamingFactory）
	 */
	public static String getNamingFactory() {
		// An explicitly set java.naming.factory.initial system property wins; otherwise WebLogic,
		// WebSphere and Tomcat get their factory, and any other server type yields null.
		String factory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		if (factory == null || factory.length() == 0) {
			if (CommonConstants.APP_SERVER_TYPE == CommonConstants.WEBLOGIC_ORACLE) {
				factory = WEBLOGIC_JNDI_FACTORY;
			} else if (CommonConstants.APP_SERVER_TYPE == CommonConstants.WEBSPEHRE_IBM) {
				factory = WEBSPHERE_JNDI_FACTORY;
			} else if (CommonConstants.APP_SERVER_TYPE == CommonConstants.TOMCAT_APACHE) {
				factory = TOMCAT_JNDI_FACTORY;
			}
		}
		return factory;
	}

	/**
	 * 获取平台程序文件编码
	 * 
	 * @return
	 */
	public String getProgramFileEncoding() {
		return programFileEncoding;
	}

	/**
	 * 设置平台程序文件编码
	 * 
	 * @param programFileEncoding
	 */
	public void setProgramFileEncoding(String programFileEncoding) {
		this.programFileEncoding = programFileEncoding;
	}

	/**
	 * 获取服务器端处理用户名输入数据时需要的编码方式
	 * 
	 * @return
	 */
	public String getCharsetName() {
		return charsetName;
	}

	/**
	 * 设置服务器端处理用户名输入数据时需要的编码方式
	 * 
	 * @param charsetName
	 */
	public void setCharsetName(String charsetName) {
		// Does not rebuild htmlContentType; only setEncodingConfig keeps the charset and content
		// type in step.
		this.charsetName = charsetName;
	}

	/**
	 * 获取输出结果集时设置HTTP响应头的ContentType
	 * 
	 * @return
	 */
	public String getHtmlContentType() {
		return htmlContentType;
	}

	public String getJgroupPort() {
		return jgroupPort;
	}

	public void setJgroupPort(String jgroupPort) {
		// Stores an empty string as null, the same as an unset value.
		this.jgroupPort = (jgroupPort == null || jgroupPort.length() == 0) ? null : jgroupPort;
	}

	/**
	 * 获取用户自定义配置项
	 * 
	 * @param name
	 * @return
	 * @throws BaseException
	 */
	public String getUserConfig(String name) throws BaseException {
		// userConfig stays null until setUserConfig(Recordset) runs, so this and the two-argument
		// setter need that call first.
		return userConfig.get(name);
	}

	/**
	 * 设置用户自定义配置项
	 * 
	 * @param name
	 * @param value
	 */
	public void setUserConfig(String name, String value) {
		userConfig.put(name, value);
	}

	/**
	 * 通过编程的方式创建JNDI Context，用于访问EJB、JMS等
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public static Context getJNDIContext(String username, String password) throws BaseException {
		try {
			Context ctx = null;
			String connFactory = Config.getNamingFactory();
			Properties properties = null;
			// With no factory known, a default InitialContext is returned and the credentials are
			// ignored.
			if (connFactory == null || connFactory.equals("")) {
				return new InitialContext();
			}
			// For Tomcat the credentials are also ignored and the result is the java:comp/env
			// subcontext of the default context.
			if (connFactory.compareTo(TOMCAT_JNDI_FACTORY) == 0) {
				Context initCtx = new InitialContext();
				ctx = (Context) initCtx.lookup("java:comp/env");
			} else { // web sphere and weblogic
				properties = new Properties();
				properties.put(Context.INITIAL_CONTEXT_FACTORY, connFactory);
				// Credentials are added only for a non-empty username, and a null password is sent
				// as an empty string.
				if (username != null && username.length() != 0) {
					if (password == null) {
						password = "";
					}
					properties.put(Context.SECURITY_PRINCIPAL, username);
					properties.put(Context.SECURITY_CREDENTIALS, password);
				}
				ctx = new InitialContext(properties);
			}
			return ctx;
		} catch (Exception e) {
			// Any failure while building or looking up the context is rethrown through
			// ErrCodes.JNDI_LOOKUP_ERROR, which is passed the original exception.
			throw ErrCodes.JNDI_LOOKUP_ERROR.exception(e);
		}
	}

	/**
	 * 是否限制通过用户名/密码登录
	 * 
	 * @return
	 */
	public boolean isRestrictUserLogin() {
		return isRestrictUserLogin;
	}

	/**
	 * 是否限制通过用户名/密码登录
	 * @param isRestrictUserLogin
	 */
	public void setRestrictUserLogin(boolean isRestrictUserLogin) {
		this.isRestrictUserLogin = isRestrictUserLogin;
	}
}
