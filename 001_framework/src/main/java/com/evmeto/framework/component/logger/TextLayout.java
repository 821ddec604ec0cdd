package com.evmeto.framework.component.logger;

import com.evmeto.framework.component.thread.ThreadValue;

import org.apache.log4j.Layout;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Uses compact formats for the root logger and one package prefix, and the conversion pattern for
 * everything else.
 */
public class TextLayout extends Layout {
	/**
	 * The default conversion pattern is the message only.
	 */
	public static final String DEFAULT_CONVERSION_PATTERN = "%m";

	protected static final int BUF_SIZE = 256;

	protected static final int MAX_CAPACITY = 1024;

	// output buffer appended to when format() is invoked
	private StringBuffer sbuf = new StringBuffer(BUF_SIZE);

	private String pattern;

	private PatternConverter head;

	protected String timezone;

	/**
	 * Create a new <code>TextLayout</code> with the
	 * {@link #DEFAULT_CONVERSION_PATTERN}
	 */
	public TextLayout() {
		this(DEFAULT_CONVERSION_PATTERN);
	}

	/**
	 * Create a new <code>TextayoutLayout</code> using the specified
	 * conversion pattern.
	 */
	public TextLayout(String pattern) {
		this.pattern = pattern;
		// A null pattern is replaced by the default "%m"; setConversionPattern has no such guard.
		head = createPatternParser(pattern == null ? DEFAULT_CONVERSION_PATTERN
				: pattern).parse();
	}

	/**
	 * The <b>ConversionPattern</b> option. This is the string which controls
	 * formatting and consists of a mix of literal content and conversion
	 * specifiers.
	 */
	public void setConversionPattern(String conversionPattern) {
		pattern = conversionPattern;
		head = createPatternParser(conversionPattern).parse();
	}

	/**
	 * Returns the value of the <b>ConversionPattern</b> option.
	 */
	public String getConversionPattern() {
		return pattern;
	}

	/**
	 * 
	 * Does not do anything as options become effective
	 */
	public void activateOptions() {
		// nothing to do.
	}

	public boolean ignoresThrowable() {
		return true;
	}

	protected PatternParser createPatternParser(String pattern) {
		return new PatternParser(pattern);
	}

	/**
	 * 
	 * Produces a formatted string as specified by the conversion pattern.
	 */
	@Override
	public String format(LoggingEvent event) {
		// Buffers that grew past 1024 characters are replaced so one large message does not keep
		// memory held.
		if (sbuf.capacity() > MAX_CAPACITY) {
			sbuf = new StringBuffer(BUF_SIZE);
		} else {
			sbuf.setLength(0);
		}
		// Each line is prefixed with the id of the current thread and the milliseconds elapsed
		// since logging started.
		String threadId = ThreadValue.getThreadId();
		String name = event.getLoggerName();
		if (name.length() == 0) {
			sbuf.append(threadId);
			sbuf.append(": ");
			sbuf.append(Long.toString(event.timeStamp
					- LoggingEvent.getStartTime())).append(' ').append(
					event.getLevel().toString()).append(' ').append(event.getMessage());
			
		} else if (name.startsWith("cn.gwssi.common.")) {
			sbuf.append(threadId);
			sbuf.append(": ");
			LocationInfo locationInfo = event.getLocationInformation();
			sbuf.append(Long.toString(event.timeStamp
					- LoggingEvent.getStartTime()))
					.append(' ')
					.append(event.getLevel().toString())
					.append(" #")
					.append(name.substring(16))
					.append(' ')
					.append(locationInfo.getLineNumber())
					.append(" - ")
					.append(event.getMessage());
		} else {
			for (PatternConverter c = head; c != null; c = c.next) {
				c.format(sbuf, event);
			}
		}
		// The newline is added here for every branch, so patterns should not end with their own
		// line separator.
		sbuf.append('\n');
		return sbuf.toString();
	}
}
