/*
 * Holds server-level settings in static fields behind static getters and setters, so every caller
 * in the same class loader shares one copy. Nothing is set on construction: the strings stay null
 * and the int flags stay 0 until a setter runs, so readers must run after whatever code fills them
 * in. Implementing Serializable does not carry these values, because static fields are never
 * serialised.
 */
package com.evmeto.framework.web;

import java.io.Serializable;

/**
 * 功能描述：服务器配置信息类
 */
public class ServerConfig implements Serializable {

    // serialVersionUID
    private static final long serialVersionUID = -2861370565731774605L;

    /**
     * Base server URL; getAddress and getServerURL both read this same field.
     */
    private static String     serverURL;

    private static String     cache;

    private static String     version; // 版签号

    /**
     * 网站统计配置(0:否 1:是)
     */
    private static int        enableUserAnalysis;

    /**
     * 存储类型
     */
    private static String     storeType;

    /**
     * 在线统计配置(0:否 1:是)
     */
    private static int        enableWebSiteCount;

    /**
     * Alias of getServerURL, so the two can never disagree.
     */
    public static String getAddress() {
        return serverURL;
    }

    public static String getServerURL() {
        return serverURL;
    }

    public static void setServerURL(String serverURL) {
        ServerConfig.serverURL = serverURL;
    }

    public static String getCache() {
        return cache;
    }

    public static void setCache(String cache) {
        ServerConfig.cache = cache;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        ServerConfig.version = version;
    }

    public static int getEnableUserAnalysis() {
        return enableUserAnalysis;
    }

    public static void setEnableUserAnalysis(int enableUserAnalysis) {
        ServerConfig.enableUserAnalysis = enableUserAnalysis;
    }

    public static String getStoreType() {
        return storeType;
    }

    public static void setStoreType(String storeType) {
        ServerConfig.storeType = storeType;
    }

    public static int getEnableWebSiteCount() {
        return enableWebSiteCount;
    }

    public static void setEnableWebSiteCount(int enableWebSiteCount) {
        ServerConfig.enableWebSiteCount = enableWebSiteCount;
    }

    /**
     * Kept as a String, unlike the 0/1 int statistics flags above; it is null until
     * setIsCheckIDCard runs.
     */
    private static String isCheckIDCard;

    public static String getIsCheckIDCard() {
        return isCheckIDCard;
    }

    public static void setIsCheckIDCard(String isCheckIDCard) {
        ServerConfig.isCheckIDCard = isCheckIDCard;
    }

	
}
