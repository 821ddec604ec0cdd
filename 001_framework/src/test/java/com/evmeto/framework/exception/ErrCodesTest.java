/*
 * Checks that error-code constants build exceptions carrying their code, a message with the
 * arguments filled into the bracketed slots, and a cause given as the last argument.
 */
package com.evmeto.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evmeto.framework.component.bundle.I18NConstants;

import java.io.IOException;

import org.junit.Test;

public class ErrCodesTest {

	@Test
	public void errorCodesBuildExceptionsWithFilledMessages() {
		IOException cause = new IOException("disk");
		// The trailing Throwable becomes the cause and is not used as a message argument.
		BaseException e = ErrCodes.FILE_NOTEXIST1.exception("a.txt", cause);
		assertEquals("FILE08", e.getCode());
		assertEquals("文件[a.txt]不存在", e.getMessage());
		assertSame(cause, e.getCause());
		e.addMessage("读取时");
		// addMessage adds the text at the end of the message.
		assertTrue(e.getMessage().endsWith("读取时"));

		TxnRuntimeException r = ErrCodes.VALID_VALUE_TOLONG.runException("sb", "11", "10");
		assertEquals("VAL05", r.getCode());
		assertEquals("[sb]的长度[11]超过了最大长度[10]", r.getMessage());

		assertEquals("FILE09", ErrCodes.FILE_NOTEXIST2.exception("打开", "b").getCode());
		// The I18N constants build their messages the same way.
		assertEquals("不支持该Locale[xx]", I18NConstants.NOT_SUPPORT_LOCALE.runException("xx").getMessage());
	}
}
