/*
 * Extends Spring's placeholder configurer so that, after the usual property sources are merged,
 * the .properties files in the directory named by the JVM system property override.properties are
 * loaded on top of them. Keys in those files replace same-named merged keys, so placeholders
 * resolve to the override values. A file that cannot be read is logged and skipped instead of
 * stopping startup.
 */
package com.evmeto.framework.common.placeholder;

import com.evmeto.framework.component.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class DajiaPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {
	protected static final Logger logger = Logger.getLogger(DajiaPropertyPlaceholderConfigurer.class);

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
		super.postProcessBeanFactory(beanFactory);
	}

	@Override
	protected Properties mergeProperties() throws IOException {
		Properties mergeProperties = super.mergeProperties();
		String overrideFilePath = System.getProperty("override.properties");
		logger.info("override.properties=" + overrideFilePath);
		// An unset or empty property skips the override step; a path that is missing or names a
		// plain file is ignored as well.
		if (null != overrideFilePath && overrideFilePath.length() > 0) {
			if (null == mergeProperties) {
				mergeProperties = new Properties();
			}
			final File file = new File(overrideFilePath.trim());
			if (file.exists() && file.isDirectory()) {
				StringBuffer stringBuffer = new StringBuffer();
				final File[] listFile = file.listFiles();
				// Only regular files directly inside the directory whose lowercased name ends in
				// .properties are loaded, so subdirectories are not searched.
				for (File f : listFile) {
					if (f.isFile() && f.getName().toLowerCase().endsWith(".properties")) {
						stringBuffer.append(f.getName()).append("\n");
						loadProperties(f, mergeProperties);
					}
				}
				logger.info("依据 JVM 参数覆盖的文件列表：\n" + stringBuffer.toString());
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("enum properties start ..................");
			Enumeration<Object> en = mergeProperties.keys();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				String value = mergeProperties.getProperty(key);
				logger.debug(key + "  : " + value);
			}
			logger.debug("enum properties end ..................");
		}

		return mergeProperties;
	}

	/**
	 * Adds the file's entries to the given Properties, overwriting equal keys; read errors are
	 * logged, not thrown.
	 */
	public static void loadProperties(File file, Properties properties) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			logger.error("读取配置文件[" + file.getName() + "]失败", e);
		} finally {
			FileUtil.closeInputStream(in);
		}
	}

}
