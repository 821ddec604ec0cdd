/*
 * Marker annotation kept at runtime so MysqlProxyAdvice can read it by reflection; it may be
 * placed on methods and types.
 */
package com.evmeto.framework.dao.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 有该注释的方法将强制从主库(master)执行
 * 
 */
@Target({ ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MasterDatabase {
	String value() default "";
}
