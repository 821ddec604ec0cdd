/*
 * An instance bean carrying the same three values that ServerConfig keeps statically: two 0/1
 * statistics flags and a version label. Because the fields are per instance, the values can be
 * built, serialised and passed around together as one object.
 */
package com.evmeto.framework.web;

import java.io.Serializable;

/**
 * 功能描述：网站参数配置信息
 * <p>
 * 
 */
public class WebSiteConfig implements Serializable {

    /*
     * 序列化唯一标识符
     */
    private static final long serialVersionUID = 1404472016437922289L;

    /**
     * 网站统计配置(0:否 1:是)
     */
    private int               enableUserAnalysis;

    /**
     * 在线统计配置(0:否 1:是)
     */
    private int               enableWebSiteCount;

    /** 版签号 **/
    private String            version;

    /**
     * Returns 0 until set, since int fields default to zero, which reads as disabled under the 0/1
     * convention.
     */
    public int getEnableUserAnalysis() {
        return enableUserAnalysis;
    }

    public void setEnableUserAnalysis(int enableUserAnalysis) {
        this.enableUserAnalysis = enableUserAnalysis;
    }

    public int getEnableWebSiteCount() {
        return enableWebSiteCount;
    }

    public void setEnableWebSiteCount(int enableWebSiteCount) {
        this.enableWebSiteCount = enableWebSiteCount;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
