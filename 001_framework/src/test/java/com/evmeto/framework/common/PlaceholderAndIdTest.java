/*
 * Checks that the placeholder configurer lets property files in a directory named by the
 * override.properties system property replace values from its base Properties, and that the
 * IdWorker bean produces distinct ids. The test writes the override files, sets the system
 * property, builds an annotation context by hand with the configurer registered both as a bean and
 * as a post-processor, then reads the injected fields of Settings.
 */
package com.evmeto.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evmeto.framework.common.placeholder.DajiaPropertyPlaceholderConfigurer;
import com.evmeto.framework.component.util.FileUtil;
import com.evmeto.framework.util.IdWorker;

import java.util.Properties;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.stereotype.Component;

public class PlaceholderAndIdTest {

	@Component
	public static class Settings {
		@Value("${db.url}")
		String url;

		@Value("${db.user}")
		String user;
	}

	@Test
	public void overrideFilesWinOverBasePropertiesAndIdsAreMade() throws Exception {
		FileUtil.saveFile("target/override/db.properties", "db.url=jdbc:override\n");
		// Not a .properties file; the test expects its db.user to be ignored, so the base value sa
		// survives.
		FileUtil.saveFile("target/override/ignored.txt", "db.user=nobody\n");
		System.setProperty("override.properties", "target/override");
		try {
			AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
			DajiaPropertyPlaceholderConfigurer configurer = new DajiaPropertyPlaceholderConfigurer();
			Properties base = new Properties();
			base.setProperty("db.url", "jdbc:base");
			base.setProperty("db.user", "sa");
			configurer.setProperties(base);
			ctx.getBeanFactory().registerSingleton("configurer", configurer);
			ctx.addBeanFactoryPostProcessor(configurer);
			ctx.register(Settings.class, IdWorker.class);
			ctx.refresh();
			Settings settings = ctx.getBean(Settings.class);
			assertEquals("jdbc:override", settings.url);
			assertEquals("sa", settings.user);
			IdWorker ids = ctx.getBean(IdWorker.class);
			// Two consecutive ids from the same worker must differ.
			assertNotEquals(ids.nextId(), ids.nextId());
			ctx.close();
		} finally {
			// Cleared in finally so the override directory does not leak into other tests in the
			// same JVM.
			System.clearProperty("override.properties");
		}
	}
}
