/*
 * Checks the I18N helpers: the locale table, locale lookup by index, name and resource path,
 * message formatting, the sorted message array, and an I18NResources subclass whose messages
 * follow the current thread's locale. TextResources fills its messages slots from in-memory
 * Properties instead of reading files, so the test needs no resource files.
 */
package com.evmeto.framework.component.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.evmeto.framework.component.thread.monitor.ThreadMonitor;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.TxnRuntimeException;

import java.util.Properties;

import org.junit.Test;

public class I18nTest {

	/**
	 * An application's resources: one properties text per locale.
	 */
	static class TextResources extends I18NResources {
		public void loadResource() throws BaseException {
			loadResource("msg_zh_CN.properties");
			loadResource("msg_en_US.properties");
		}

		public void loadResource(String path) throws BaseException {
			I18NMessageArray array = new I18NMessageArray();
			array.setFileName(I18nUtil.getFileName(path));
			Properties p = new Properties();
			// The locale comes from the path: a path containing zh_CN gets the Chinese texts, any
			// other the English ones.
			p.setProperty("hello", path.contains("zh_CN") ? "你好" : "hello");
			p.setProperty("bye", path.contains("zh_CN") ? "再见" : "bye");
			for (String key : p.stringPropertyNames()) {
				array.addMessage(key, p.getProperty(key));
			}
			// messages is indexed by locale sequence, found from the locale part of the file name,
			// so msg_zh_CN.properties fills slot 0.
			messages[I18nUtil.getLocaleSeq(I18nUtil.getLocale(path))] = array;
		}

		public void clearResource() {
		}

		public void clearResource(String path) {
		}

		public String getMessage(String locale, String key) {
			I18NMessageArray array = messages[I18nUtil.getLocaleSeq(locale)];
			// A locale with nothing loaded yields null rather than an error.
			return array == null ? null : array.getMessage(key);
		}

		public String getStartPath() {
			return "";
		}
	}

	@Test
	public void localesMessagesAndResourceFiles() throws Exception {
		assertEquals(4, I18NConstants.LOCALE_COUNT);
		assertEquals("ja_JP", I18NConstants.LOCALE_ARRAY[2].locale);
		assertEquals("en_US", I18nUtil.getLocale(I18nUtil.LOCALE_EN_US));
		// Sequence numbers follow the locale table: zh_CN 0, ja_JP 2, ko_KR 3.
		assertEquals(3, I18nUtil.getLocaleSeq("ko_KR"));
		// With no monitor locale on this thread the default zh_CN applies.
		assertEquals("zh_CN", I18nUtil.getLocale());
		assertEquals(0, I18nUtil.getLocaleSeq());

		// ${key} is replaced by the text 尚未支持, $$ collapses to $, and a lone $ stays:
		// a${key}b$$c$d$ gives a尚未支持b$c$d$.
		assertEquals("a尚未支持b$c$d$", I18nUtil.formatMessage("T", "a${key}b$$c$d$"));
		// An unclosed ${ drops everything after it, so x${open gives x.
		assertEquals("x", I18nUtil.formatMessage("T", "x${open"));

		assertEquals("en_US", I18nUtil.getLocale("/res/msg_en_US.properties"));
		assertEquals("/res", I18nUtil.getPathName("/res/msg_en_US.properties"));
		assertEquals("msg_en_US.properties", I18nUtil.getFileName("/res/msg_en_US.properties"));

		I18NMessageArray array = new I18NMessageArray();
		array.addMessage("b", "2");
		array.addMessage("a", "1");
		array.addMessage("c", "3");
		array.addMessage("d", "");
		// Keys were added as b, a, c, d, but toString lists a first, so the array keeps its keys
		// sorted.
		assertEquals("a", array.toString().substring(array.toString().indexOf("key=[") + 5).substring(0, 1));
		assertEquals("3", array.getMessage("c"));
		// An empty message is treated as absent and reads back null.
		assertNull(array.getMessage("d"));

		TextResources resources = new TextResources();
		resources.loadResource();
		// getMessage(key) uses the current thread's locale, zh_CN by default.
		assertEquals("你好", resources.getMessage("hello"));
		// startMonitor gives this thread a locale; stopMonitor in finally removes it so later
		// tests see the default again.
		ThreadMonitor.startMonitor("i18n").setLocale("en_US");
		try {
			assertEquals("en_US", I18nUtil.getLocale());
			assertEquals("bye", resources.getMessage("bye"));
		} finally {
			ThreadMonitor.stopMonitor();
		}
	}

	@Test
	public void unknownLocalesAndBadNamesAreRefused() {
		try {
			// Index 4 is past the four locales and fails with COM01.
			I18nUtil.getLocale(4);
			fail();
		} catch (TxnRuntimeException e) {
			assertEquals("COM01", e.getCode());
		}
		try {
			// An unknown locale name fails with I18N11.
			I18nUtil.getLocaleSeq("xx_XX");
			fail();
		} catch (TxnRuntimeException e) {
			assertEquals("I18N11", e.getCode());
		}
		try {
			// A file name without a locale part fails with FILE07, thrown as a checked
			// BaseException.
			I18nUtil.getLocale("msg.properties");
			fail();
		} catch (BaseException e) {
			assertEquals("FILE07", e.getCode());
		}
	}
}
