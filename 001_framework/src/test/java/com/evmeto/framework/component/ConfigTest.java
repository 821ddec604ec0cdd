/*
 * Feeds the shared Config singleton one DataBus per settings section and checks what Config and
 * the static PathPool accessors report afterwards: derived paths, flags, encoding, OAuth and
 * storage settings, and user properties. Because the singleton keeps its state between tests, the
 * encoding is set back to UTF-8 after GBK has been checked.
 */
package com.evmeto.framework.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.component.util.UUIDGenerator;

import java.io.File;

import org.junit.Test;

public class ConfigTest {

	@Test
	public void settingsComeFromDataBuses() throws Exception {
		Config config = Config.getInstance();
		DataBus controller = new DataBus();
		controller.setValue("temp-path", "target/settings/");
		controller.setValue("download-path", "target/down/");
		controller.setValue("start-mode", "develop");
		controller.setValue("restrict-user-login", "true");
		controller.setValue("access-id", "id1");
		config.setControllerConfig(controller);
		// The upload path is temp-path plus upload.temp/ plus the current date: target/settings/
		// becomes target/settings/upload.temp/<date>/; the download path is built the same way
		// from download-path.
		assertEquals("target/settings/upload.temp/" + UUIDGenerator.currentDate() + "/", PathPool.getUploadFilePath());
		assertEquals("target/down/download.temp/" + UUIDGenerator.currentDate() + "/", PathPool.getDownloadFilePath());
		// Reading the path is expected to leave the directory existing on disk.
		assertTrue(new File(PathPool.getUploadFilePath()).isDirectory());
		// start-mode develop switches on develop mode; restrict-user-login is read from the text
		// true.
		assertTrue(config.isDevelopMode());
		assertTrue(config.isRestrictUserLogin());
		assertEquals("id1", PathPool.getAccessId());

		DataBus encoding = new DataBus();
		encoding.setValue("char-set", "GBK");
		config.setEncodingConfig(encoding);
		assertEquals("GBK", config.getCharsetName());
		// The HTML content type is derived from the configured charset, so GBK gives text/html;
		// charset=GBK.
		assertEquals("text/html; charset=GBK", config.getHtmlContentType());
		encoding.setValue("char-set", "UTF-8");
		config.setEncodingConfig(encoding);

		DataBus oauth = new DataBus();
		oauth.setValue("token-validate-url", "http://127.0.0.1/validate");
		config.setOAuthConfig(oauth);
		assertEquals("http://127.0.0.1/validate", PathPool.getTokenValidateUrl());
		DataBus other = new DataBus();
		other.setValue("ssm-data-url", "u");
		config.setOtherConfig(other);
		assertEquals("u", PathPool.getSsmDataUrl());
		DataBus oos = new DataBus();
		oos.setValue("image-bucket", "img");
		config.setOosConfig(oos);
		assertEquals("img", PathPool.getImageBucket());

		// User settings arrive as a recordset of name/value rows and are looked up by name.
		Recordset props = new Recordset();
		DataBus p = props.addNewItem();
		p.setValue("name", "k");
		p.setValue("value", "v");
		config.setUserConfig(props);
		assertEquals("v", config.getUserConfig("k"));
		// Without a root setting the root path is the common constant.
		assertEquals(CommonConstants.ROOT_PATH, PathPool.getRootPath());
	}
}
