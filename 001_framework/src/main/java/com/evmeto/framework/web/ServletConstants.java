/*
 * Collects string constants of two kinds: attribute or map keys, whose values equal their own
 * constant names, and paths relative to the web application root, such as the base configuration
 * file and the temp directory. All members are static, so Serializable carries no data here.
 */
package com.evmeto.framework.web;

import java.io.Serializable;

/**
 * 功能描述：应用程序通用常量类<br>
 * <p>
 * 
 */
public class ServletConstants implements Serializable {

    /*
     * 序列化唯一标识符
     */
    private static final long serialVersionUID             = -5991832105461937678L;

    /** HttpSession Key */
    public static final String HTTP_SESSION                = "HTTP_SESSION";

    /** ServletContext Key */
    public static final String HTTP_SERVLET_CONTEXT        = "HTTP_SERVLET_CONTEXT";

    /** 访问请求URI */
    public static final String HTTP_REQUEST_URI            = "HTTP_REQUEST_URI";

    /** 控制器访问日志 Key */
    public static final String CONTROLLER_LOG              = "CONTROLLER_LOG";

    /** 虚拟路径 */
    public static final String HTTP_CONTEXT_PATH           = "HTTP_CONTEXT_PATH";

    /**
     * Key for the last request; its value follows the same convention as the other keys, matching
     * the constant name.
     */
    public static final String HTTP_LAST_REQUEST           = "HTTP_LAST_REQUEST";

    /** 基础配置文件base-config.xml路径 */
    public static final String CONFIG_PATH                 = "/WEB-INF/base/base-config.xml";

    /** 临时文件路径 */
    public static final String TEMP_PATH                   = "/WEB-INF/temp";

    /** JavaScript路径 */
    public static final String JS_PATH                     = "/resources/js";

    /** 长微博插件图片结尾 */
    public static final String LONG_WEIBO_PICTRUE_FOOT     = "/resources/v1/images/longweibopicFoot.jpg";

    /**
     * Cache type identifiers are plain upper-case strings, so any comparison against them must use
     * the same case.
     */
    public static final String LOCAL_CACHE                 = "LOCAL";

    public static final String CACHE_TYPE_MEMCACHED        = "MEMCACHED";

    /**
     * Lives under /WEB-INF like CONFIG_PATH, so the servlet container never serves it directly to
     * browsers.
     */
    public static final String MEMCACHED_PATH              = "/WEB-INF/base/memcached.xml";

    /** 数据源 **/
    public static final String DATA_SOURCE                 = "DATA_SOURCE";

    /** 远程查询参数key **/
    public static final String REMOTE_SEARCH_PARAMS_KEY    = "REMOTE_SEARCH_PARAMS_KEY";
    /** 远程查询参数json字符 **/
    public static final String REMOTE_SEARCH_PARAMS_DOC_VALUES    = "REMOTE_SEARCH_PARAMS_DOC_VALUES";

    /** 用户分析 **/
    public static final String USER_ANALYSIS_URL           = "USER_ANALYSIS_URL";

    /** 网站统计配置 */
    public static final String WEBSITE_CONFIG              = "WEBSITE_CONFIG";

}
