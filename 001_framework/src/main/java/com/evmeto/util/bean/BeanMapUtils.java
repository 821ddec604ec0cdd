/*
 * Converts between beans and maps through Spring's BeanWrapper, using property names as keys.
 */
package com.evmeto.util.bean;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Bean与Map互转：属性名为key，转回Bean时值按属性类型转换(如"12"转为int)
 */
public class BeanMapUtils {

	/**
	 * 可读属性转为Map，值为null的属性不放入
	 */
	public static Map<String, Object> bean2Map(Object bean) {
		Map<String, Object> map = new HashMap<String, Object>();
		// A null bean gives an empty map rather than null.
		if (bean == null) {
			return map;
		}
		BeanWrapper wrapper = new BeanWrapperImpl(bean);
		for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
			String name = pd.getName();
			// Skips "class", which getClass() would otherwise add as a property.
			if (!"class".equals(name) && wrapper.isReadableProperty(name)) {
				Object value = wrapper.getPropertyValue(name);
				if (value != null) {
					map.put(name, value);
				}
			}
		}
		return map;
	}

	/**
	 * 用Map中的值生成Bean，Bean中没有可写属性的key被忽略
	 */
	@SuppressWarnings("rawtypes")
	public static <T> T map2Bean(Class<T> beanClass, Map map) {
		// Spring's BeanUtils.instantiateClass needs an accessible no-arg constructor, so it fails
		// before the map is read.
		T bean = BeanUtils.instantiateClass(beanClass);
		if (map == null) {
			return bean;
		}
		BeanWrapper wrapper = new BeanWrapperImpl(bean);
		for (Object key : map.keySet()) {
			// Keys are turned into strings, so a null key becomes "null".
			String name = String.valueOf(key);
			if (wrapper.isWritableProperty(name)) {
				// The BeanWrapper converts the value to the property type; a value it cannot
				// convert makes it throw.
				wrapper.setPropertyValue(name, map.get(key));
			}
		}
		return bean;
	}
}
