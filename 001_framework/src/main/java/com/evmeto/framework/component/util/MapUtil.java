package com.evmeto.framework.component.util;

/**
 * MAP工具类
 *
 */
public class MapUtil {

}
