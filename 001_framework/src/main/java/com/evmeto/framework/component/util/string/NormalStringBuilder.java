/*
 * A StringAppender backed by a plain StringBuilder with no length limit. Every append returns this
 * so calls can be chained, and the read methods delegate directly to the builder.
 */
package com.evmeto.framework.component.util.string;

/**
 * 不限长度的StringAppender
 */
public class NormalStringBuilder implements StringAppender {

	private final StringBuilder sb;

	public NormalStringBuilder() {
		sb = new StringBuilder();
	}

	public NormalStringBuilder(String str) {
		sb = new StringBuilder(str);
	}

	public NormalStringBuilder append(boolean b) {
		sb.append(b);
		return this;
	}

	public NormalStringBuilder append(char c) {
		sb.append(c);
		return this;
	}

	public NormalStringBuilder append(char[] str) {
		sb.append(str);
		return this;
	}

	/**
	 * Appends len chars starting at offset.
	 */
	public NormalStringBuilder append(char[] str, int offset, int len) {
		sb.append(str, offset, len);
		return this;
	}

	public NormalStringBuilder append(String str) {
		sb.append(str);
		return this;
	}

	public NormalStringBuilder append(CharSequence s) {
		sb.append(s);
		return this;
	}

	/**
	 * end is exclusive, as with StringBuilder.
	 */
	public NormalStringBuilder append(CharSequence s, int start, int end) {
		sb.append(s, start, end);
		return this;
	}

	/**
	 * Copies chars srcBegin up to srcEnd (exclusive) into dst from dstBegin; out-of-range
	 * arguments throw as StringBuilder does.
	 */
	public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
		sb.getChars(srcBegin, srcEnd, dst, dstBegin);
	}

	public int length() {
		return sb.length();
	}

	public char charAt(int index) {
		return sb.charAt(index);
	}

	public CharSequence subSequence(int start, int end) {
		return sb.subSequence(start, end);
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
