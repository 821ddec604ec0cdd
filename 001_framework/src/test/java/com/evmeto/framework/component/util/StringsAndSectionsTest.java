/*
 * Checks that the capped string builder appends the usual value kinds up to its limit and then
 * throws VAL05, and that the section judge's demo main prints its intervals sorted, then merged,
 * then a test result.
 */
package com.evmeto.framework.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evmeto.framework.component.util.section.SectionJdge;
import com.evmeto.framework.component.util.string.LimitedStringBuilder;
import com.evmeto.framework.component.util.string.NormalStringBuilder;
import com.evmeto.framework.exception.TxnRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StringsAndSectionsTest {

	@Test
	public void limitedBuilderAppendsUpToItsCapacity() {
		LimitedStringBuilder sb = new LimitedStringBuilder(40);
		// The char-array range (1, 2) is offset and count and gives "23". The String range (2, 4)
		// is start and end and also gives "23", not "2345".
		sb.append(true).append('-').append("abc").append(new char[] { 'x', 'y' }).append(new char[] { '1', '2', '3' }, 1, 2)
				.append(new StringBuilder("sb")).append(new NormalStringBuilder("nb")).append("0123456789", 2, 4);
		assertEquals("true-abcxy23sbnb23", sb.toString());
		assertEquals(18, sb.length());
		// 18 + 22 = 40, so this reaches the capacity exactly without an error.
		sb.append("0123456789012345678901");
		assertEquals(40, sb.length());
		try {
			// The 41st character goes over the limit, and the message reports 41 against a maximum
			// of 40.
			sb.append('z');
			fail();
		} catch (TxnRuntimeException e) {
			assertEquals("VAL05", e.getCode());
			assertEquals("[StringBuilder]的长度[41]超过了最大长度[40]", e.getMessage());
		}
		LimitedStringBuilder small = new LimitedStringBuilder(5);
		try {
			small.append("too long");
			fail();
		} catch (TxnRuntimeException e) {
			// The append throws, but the part that fits stays: "too l" fills all 5 places.
			assertEquals("too l", small.toString());
		}
	}

	@Test
	public void sectionJudgeSortsMergesAndTests() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// main writes to System.out, so the output is captured, and the finally block restores the
		// stream even if main throws.
		System.setOut(new PrintStream(out));
		try {
			SectionJdge.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// Removing \r lets the expected text match output with Windows line endings.
		String text = out.toString().replace("\r", "");
		// Overlapping intervals merge: 1 4 with 2 3 gives 1 4, and 5 9 through 12 13 give 5 14.
		// The ranges 1 4 and 5 14 stay apart, and so do 5 14 and 15 17.
		assertEquals("排序后：\n1 4\n2 3\n5 9\n7 11\n8 10\n9 14\n12 13\n15 17\n合并后：\n1 4\n5 14\n15 17\ntrue\n", text);
	}
}
