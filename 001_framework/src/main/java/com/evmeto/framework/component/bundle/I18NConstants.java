/*
 * Shared internationalization constants: the supported-locale count and list, the default locale,
 * a locale pattern, resource-type names and the error codes the bundle code raises.
 */
package com.evmeto.framework.component.bundle;

import com.evmeto.framework.exception.code.ErrorCode0;
import com.evmeto.framework.exception.code.ErrorCode1;
import com.evmeto.framework.exception.code.ErrorCode3;

public interface I18NConstants {
    /**
     * Both values come from I18nUtil when this interface initializes, so they match the locales
     * registered in its static blocks: four, in the order zh_CN, en_US, ja_JP, ko_KR.
     */
    public    static  final   int                   LOCALE_COUNT                  = I18nUtil.localeCount();
    public    static  final   LocaleObject[]        LOCALE_ARRAY                  = I18nUtil.localeArray();
    public    static  final   String                 DEFAULT_LOCALE               = "zh_CN";
    /**
     * Matches two lowercase letters, '_' and two uppercase letters, as in "en_US";
     * I18nUtil.getLocale(String) checks file names for the same shape.
     */
    public    static  final   String                REGEX_LOCALE                  = "[a-z]{2}_[A-Z]{2}";        //locale的正则表达式
    public    static  final   String                RESOURCE_TYPE_ERROR_CODE      = "ERROR_CODE";
    public    static  final   String                RESOURCE_TYPE_JSP_TAG         = "JSP_TAG";
    public    static  final   ErrorCode1            MSGRESOURCE_FACTORY_NOTFOUND  = new ErrorCode1("I18N01", "没有找到信息资源[{0}]工厂");
    public    static  final   ErrorCode0            MSGRESOURCE_INSTANCE_NOTFOUND = new ErrorCode0("I18N02", "实例化信息资源对象时错误");

    public    static  final   ErrorCode1            NOT_SUPPORT_LOCALE            = new ErrorCode1("I18N11", "不支持该Locale[{0}]");
    public    static  final   ErrorCode3            MULTIPLE_LOCALE_FILE          = new ErrorCode3("I18N12", "同一目录[{0}]下，同一Locale[{1}]有多个资源文件,{2}");
    public    static  final   ErrorCode0            LOCALE_FILE_NOTEXIST          = new ErrorCode0("I18N13", "目录下，没有对应Locale的资源文件");
    public    static  final   ErrorCode0            LOCALE_MSG_NOTEXIST           = new ErrorCode0("I18N14", "资源信息不存在");
}
