/*
 * Immutable record tying an annotation found on a method parameter to its class, bean name, method
 * and parameter name. All fields are final and set once in the constructor; toString reports only
 * bean, method and parameter.
 */
package com.evmeto.framework.component.annotation.common;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class ParameterAnnotation {
	private final Class      clazz;
	private final String     beanName;
    private final String     methodName;
    private final Method     method;
    private final String     parameterName;
    private final Annotation annotation;

	/**
	 * methodName is read from method here, so a null method throws NullPointerException; the other
	 * arguments are stored as given, nulls included.
	 */
	public ParameterAnnotation(Class clazz, String beanName, Method method, String parameterName, Annotation annotation) {
        this.clazz         = clazz;
        this.beanName      = beanName;
        this.method        = method;
        this.methodName    = method.getName();
		this.parameterName = parameterName;
		this.annotation    = annotation;
	}

	public Class getClazz() {
		return clazz;
	}

	public String getBeanName() {
		return beanName;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getParameterName() {
		return parameterName;
	}

	public Annotation getAnnotation() {
		return annotation;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ParameterAnnotation [bean=").append(beanName).append(", method=").append(methodName).append(", parameter=").append(parameterName).append("]");
		return builder.toString();
	}

	public Method getMethod() {
		return method;
	}

}
