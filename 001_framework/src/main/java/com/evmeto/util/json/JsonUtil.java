/*
 * Serializes any Java object to a JSON string through one Jackson ObjectMapper shared by every
 * caller; failures propagate as exceptions.
 */
package com.evmeto.util.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON转换
 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * Java对象转为JSON字符串
	 */
	public static String javaObjectToJsonString(Object object) throws Exception {
		return MAPPER.writeValueAsString(object);
	}
}
