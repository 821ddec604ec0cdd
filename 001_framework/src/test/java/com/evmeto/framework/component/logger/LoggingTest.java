/*
 * Checks the logging component: the factory's logger writes through the configured appender into
 * the debug log with the caller's class and line, and the rolling appender keeps at most its
 * backup count of old files. The first test relies on the test configuration pointing the debug
 * log at target/test-logs/common.debug.log.
 */
package com.evmeto.framework.component.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LoggingTest {

	@Test
	public void loggerWritesThroughTheRollingFileAppenderFromConfigProperties() throws Exception {
		LOG log = LogFactory.getLogger(LoggingTest.class);
		assertTrue(log instanceof TxnLogger);
		// A nano-time suffix makes the message unique, so text from earlier runs cannot satisfy
		// the check.
		String message = "hello from the logging test " + System.nanoTime();
		log.info(message);

		File file = new File(LoggerData.getDebugLog());
		assertEquals(new File("target/test-logs/common.debug.log"), file);
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("INFO") && text.contains(message));
		// the layout's %L names the caller's line, not "?"
		assertTrue(text, text.matches("(?s).*LoggingTest +\\d+ - " + message + ".*"));
	}

	@Test
	public void rollingAppenderKeepsOnlyMaxBackupIndexFiles() throws Exception {
		File dir = new File("target/test-logs/roll");
		dir.mkdirs();
		// Old files are removed first so the final file count reflects only this run.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		TxnRollingFileAppender appender = new TxnRollingFileAppender();
		appender.setFile(new File(dir, "r.log").getPath());
		// A 50-byte limit with events longer than that makes the appender roll on nearly every
		// write.
		appender.setMaxFileSize("50");
		appender.setMaxBackupIndex(2);
		appender.setLayout(new TextLayout());
		appender.activateOptions();
		Logger logger = Logger.getLogger("roll");
		for (int i = 0; i < 5; i++) {
			appender.doAppend(new LoggingEvent("x", logger, org.apache.log4j.Level.INFO,
					"line " + i + " 0123456789012345678901234567890123456789012345678901234567890", null));
		}
		appender.close();
		assertTrue(new File(dir, "r.log.1").exists());
		assertTrue(new File(dir, "r.log.2").exists());
		// Five writes, but only r.log, r.log.1 and r.log.2 remain because the backup index is 2.
		assertEquals(3, dir.listFiles().length);
	}
}
