/*
 * Runtime annotation that marks a class as a Spring component whose values come from the named
 * group; ConfigurationHolder reads its group, prefix and synchronize settings.
 */
package com.evmeto.framework.configuration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Runtime retention lets getAnnotation find it on the bean class.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface CustomerConfiguration {
    String value() default "";
    /* config prefix name*/
    String prefix() default "";
    /* config group name*/
    String group();
    /* config synchronize with zookeeper  */
    boolean synchronize() default false;
}
