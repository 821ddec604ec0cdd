/*
 * Loads config.properties from the classpath root once and serves trimmed values.
 */
package com.evmeto.framework.component.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取classpath根目录下的config.properties。
 * 日志系统启动时也从这里取配置，所以本类不能使用LOG输出
 */
public class Configuration {

	public static final String CONFIG_FILE = "/config.properties";

	/**
	 * Loaded during class initialisation; a missing resource or a load error leaves an empty
	 * Properties.
	 */
	private static Properties properties = load();

	private static Properties load() {
		Properties p = new Properties();
		InputStream is = Configuration.class.getResourceAsStream(CONFIG_FILE);
		if (is != null) {
			try {
				p.load(is);
			} catch (Exception e) {
				// Reports on System.out.
				System.out.println("读取" + CONFIG_FILE + "时错误: " + e);
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return p;
	}

	/**
	 * 取配置项，没有时返回null
	 */
	public static String getProperty(String key) {
		String value = properties.getProperty(key);
		// Trims surrounding whitespace; an absent key gives null.
		return value == null ? null : value.trim();
	}
}
