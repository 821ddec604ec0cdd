/*
 * Holds, in static fields shared by the whole JVM, the directories and settings the framework
 * reads at run time, and builds file-system paths from configured values. setTempPath,
 * setUploadFilePath and setDownloadFilePath normalize their input through formatPath and append
 * the server name. The upload and download paths also get a date folder and fall back to tempPath,
 * so setTempPath must run before them. initAllPath then creates the upload, download and image
 * directories, logging failures instead of throwing.
 */
package com.evmeto.framework.component;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.util.UUIDGenerator;

import java.io.File;

public class PathPool {
	protected final static LOG      log           = LogFactory.getLogger(PathPool.class.getName());
	private static String rootPath = CommonConstants.ROOT_PATH;   //项目静态文件目录
	private static String tempPath = null;                        //临时文件目录，包含上传和下载文件
	private static String uploadFilePath = null;                  //上传文件目录
	private static String downloadFilePath = null;                //下载文件目录
	private static String imageUploadFilePath = null;             //上传图片目录
	private static String webServerUrl = null;
	private static String domainName = null;
	
	/**
	 * taskRun through tokenValidateRemoveUrl are plain values: their setters store input as given,
	 * and their getters return null until set.
	 */
	private static String taskRun = null;
	private static String accessId = null;
	private static String accessKey = null;
	private static String oosDomain = null;
	private static String imageBucket = null;
	
	private static String resourcePath = null;                    //资源文件目录
	
	private static String ssmDataUrl = null;
	private static String ssmDataSwitchUrl = null;
	private static String ssmDataForecastUrl = null;
	
	private static String token = null;
	private static String tokenValidateUrl = null;
	private static String tokenValidateRemoveUrl = null;
	
	public static String getRootPath() {
		return rootPath;
	}
	/**
	 * Each directory has its own try block, so one failure still lets the others be created. An
	 * unset path reaches new File(null), which throws NullPointerException, and the catch turns
	 * that into a warning.
	 */
	protected static void initAllPath() {
		try {
			createPath(new File(uploadFilePath));
		} catch (Throwable t) {
			log.warn("创建目录[" + uploadFilePath + "]时错误");
		}
		try {
			createPath(new File(downloadFilePath));
		} catch (Throwable t) {
			log.warn("创建目录[" + downloadFilePath + "]时错误");
		}
		try {
			createPath(new File(imageUploadFilePath));
		} catch (Throwable t) {
			log.warn("创建目录[" + imageUploadFilePath + "]时错误");
		}
	}

	public static String getTempPath() {
		return tempPath;
	}
	/**
	 * 1)临时材料根目录
	 * 2)临时目录格式：[根目录]/系统名/
	 * @param path
	 */
	public static void setTempPath(String path) {
		// Null or empty input makes formatPath return null, which selects the default; the default
		// is not passed through formatPath.
		tempPath = formatPath(path);
		if (tempPath == null) {
			tempPath = CommonConstants.DEFAULT_TEMP_PATH;
		}
		String svrName = CommonConstants.SERVER_NAME;
		if (svrName != null) {
			tempPath += svrName + "/";
		}
	}

	public static String getWebServerUrl() {
		return webServerUrl;
	}
	public static void setWebServerUrl(String webServerUrl) {
		PathPool.webServerUrl = webServerUrl;
	}
	
	public static String getDomainName() {
		return domainName;
	}
	public static void setDomainName(String domainName) {
		PathPool.domainName = domainName;
	}
	
	public static String getImageUploadFilePath() {
		return imageUploadFilePath;
	}
	/**
	 * Stored as given, without formatPath, server name or date folder, unlike the upload and
	 * download paths.
	 */
	public static void setImageUploadFilePath(String imageUploadFilePath) {
		PathPool.imageUploadFilePath = imageUploadFilePath;
	}
	public static String getUploadFilePath() {
		return uploadFilePath;
	}
	/**
	 * 1) 支持有根目录配置
	 * 2）根据不同的目录和不同因素生成不同子目录，防止冲突
	 * @param path
	 */
	public static void setUploadFilePath(String path) {
		// A null path falls back to tempPath directly. An empty one becomes null in formatPath and
		// falls back on the next check. If tempPath is still null, the concatenation below starts
		// with the text "null".
		if (path == null) {
			path = tempPath;
		} else {
			path = formatPath(path);
		}
		if (path == null) {
			path = tempPath;
		}
		// Example: tempPath "/data/tmp/app/" with server name "app" gives
		// "/data/tmp/app/upload.temp/app/<date>/". The date comes from UUIDGenerator.currentDate()
		// when this setter runs and stays fixed until it is called again.
		uploadFilePath = path + "upload.temp/";
		String svrName = CommonConstants.SERVER_NAME;
		if (svrName != null) {
			uploadFilePath += svrName + "/";
		}
		uploadFilePath += UUIDGenerator.currentDate() + "/";
	}
	
	public static String getDownloadFilePath() {
		return downloadFilePath;
	}
	public static void setDownloadFilePath(String path) {
		if (path == null) {
			path = tempPath;
		} else {
			path = formatPath(path);
		}
		if (path == null) {
			path = tempPath;
		}
		// Same construction as the upload path, with "download.temp/" in place of "upload.temp/".
		downloadFilePath = path + "download.temp/";
		String svrName = CommonConstants.SERVER_NAME;
		if (svrName != null) {
			downloadFilePath += svrName + "/";
		}
		downloadFilePath += UUIDGenerator.currentDate() + "/";
	}
	
	/**
	 * Null root or name returns null. A missing leading '/' is added, so rootPath "/srv/web" and
	 * "a.js" give "/srv/web/a.js".
	 */
	public static String getWebFile(String fileName) {
		if (rootPath == null || fileName == null) {
			return null;
		}
		if (fileName.charAt(0) != '/') {
			fileName = "/" + fileName;
		}
		return rootPath + fileName;
	}

	/**
	 * Backslashes become '/', and a trailing '/' is ensured before the $HOME check. So
	 * "$HOME\files" becomes "$HOME/files/" and then rootPath + "/files/". With rootPath null, the
	 * $HOME prefix stays.
	 */
	private static String formatPath(String path) {
		if (path == null || path.length() <= 0) {
			return null;
		}
		path = path.replace('\\', '/');
		if (!path.endsWith("/")) {
			path += "/";
		}
		if (path.startsWith("$HOME") && rootPath != null) {
			path = rootPath + path.substring(5);
		}
		return path;
	}
	
	/**
	 * If setResourcePath never ran, the default returns without the server-name folder that the
	 * setter would add.
	 */
	public static String getResourcePath() {
		return resourcePath == null ? CommonConstants.DEFAULT_RESOURCE_PATH : resourcePath;
	}

	public static void setResourcePath(String path) {
		resourcePath = formatPath(path);
		if (resourcePath == null) {
			resourcePath = CommonConstants.DEFAULT_RESOURCE_PATH;
		}
		String svrName = CommonConstants.SERVER_NAME;
		if (svrName != null) {
			resourcePath += svrName + "/";
		}
	}

	/**
	 * Existing paths are skipped silently. mkdirs also creates missing parents, and a false result
	 * or any throwable only logs a warning.
	 */
	private static void createPath(File path) {
		try {
			if (!path.exists()) {
				boolean rc = path.mkdirs();
				if (!rc) {
					log.warn("创建目录[" + path.getAbsolutePath() + "]时错误");
				}
			}
		} catch (Throwable t) {
			log.warn("创建目录[" + path.getAbsolutePath() + "]时错误");
		}
	}

	/**
	 * @return the token
	 */
	public static String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public static void setToken(String token) {
		PathPool.token = token;
	}

	/**
	 * @return the tokenValidateUrl
	 */
	public static String getTokenValidateUrl() {
		return tokenValidateUrl;
	}

	/**
	 * @param tokenValidateUrl the tokenValidateUrl to set
	 */
	public static void setTokenValidateUrl(String tokenValidateUrl) {
		PathPool.tokenValidateUrl = tokenValidateUrl;
	}

	/**
	 * @return the tokenValidateRemoveUrl
	 */
	public static String getTokenValidateRemoveUrl() {
		return tokenValidateRemoveUrl;
	}

	/**
	 * @param tokenValidateRemoveUrl the tokenValidateRemoveUrl to set
	 */
	public static void setTokenValidateRemoveUrl(String tokenValidateRemoveUrl) {
		PathPool.tokenValidateRemoveUrl = tokenValidateRemoveUrl;
	}

	/**
	 * @return the ssmDataUrl
	 */
	public static String getSsmDataUrl() {
		return ssmDataUrl;
	}

	/**
	 * @param ssmDataUrl the ssmDataUrl to set
	 */
	public static void setSsmDataUrl(String ssmDataUrl) {
		PathPool.ssmDataUrl = ssmDataUrl;
	}

	/**
	 * @return the ssmDataSwitchUrl
	 */
	public static String getSsmDataSwitchUrl() {
		return ssmDataSwitchUrl;
	}

	/**
	 * @param ssmDataSwitchUrl the ssmDataSwitchUrl to set
	 */
	public static void setSsmDataSwitchUrl(String ssmDataSwitchUrl) {
		PathPool.ssmDataSwitchUrl = ssmDataSwitchUrl;
	}

	/**
	 * @return the ssmDataForecastUrl
	 */
	public static String getSsmDataForecastUrl() {
		return ssmDataForecastUrl;
	}

	/**
	 * @param ssmDataForecastUrl the ssmDataForecastUrl to set
	 */
	public static void setSsmDataForecastUrl(String ssmDataForecastUrl) {
		PathPool.ssmDataForecastUrl = ssmDataForecastUrl;
	}

	/**
	 * @return the accessId
	 */
	public static String getAccessId() {
		return accessId;
	}

	/**
	 * @param accessId the accessId to set
	 */
	public static void setAccessId(String accessId) {
		PathPool.accessId = accessId;
	}

	/**
	 * @return the accessKey
	 */
	public static String getAccessKey() {
		return accessKey;
	}

	/**
	 * @param accessKey the accessKey to set
	 */
	public static void setAccessKey(String accessKey) {
		PathPool.accessKey = accessKey;
	}

	/**
	 * @return the oosDomain
	 */
	public static String getOosDomain() {
		return oosDomain;
	}

	/**
	 * @param oosDomain the oosDomain to set
	 */
	public static void setOosDomain(String oosDomain) {
		PathPool.oosDomain = oosDomain;
	}

	/**
	 * @return the imageBucket
	 */
	public static String getImageBucket() {
		return imageBucket;
	}

	/**
	 * @param imageBucket the imageBucket to set
	 */
	public static void setImageBucket(String imageBucket) {
		PathPool.imageBucket = imageBucket;
	}

	/**
	 * @return the taskRun
	 */
	public static String getTaskRun() {
		return taskRun;
	}

	/**
	 * @param taskRun the taskRun to set
	 */
	public static void setTaskRun(String taskRun) {
		PathPool.taskRun = taskRun;
	}

}
