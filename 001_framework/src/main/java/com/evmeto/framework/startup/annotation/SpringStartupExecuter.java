/*
 * Marks a class as a startup executor and sets its group, its order and whether its failure stops
 * startup.
 */
package com.evmeto.framework.startup.annotation;

import com.evmeto.framework.startup.enums.SpringStartupEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Runtime retention lets SpringStartupHolder read the annotation by reflection, and the Component
 * meta-annotation makes scanned classes into beans.
 */
@Target( { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface SpringStartupExecuter {
	
	SpringStartupEnum.Level level();
	
	/**
	 * 获取优先级
	 */
	int priority();
	
	/**
	 * 如果这段启动的start方法执行异常
	 * 1.true,抛出异常阻止spring容器完成初始化
	 * 2.false,log日志记录，其他逻辑正常初始化
	 */
	boolean errorBlock() default true;
}
