/*
 * Exercises the file helper against real files under target. The first test chains its steps, each
 * one reading files an earlier step wrote: write, append, read, checksum, copy, list, rename and
 * delete. The second test points every copy and rename at a path that is already a directory and
 * expects each call to throw while the source stays intact. The third checks that path aliases and
 * temp-file names resolve against the paths held by PathPool.
 */
package com.evmeto.framework.component.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evmeto.framework.component.PathPool;
import com.evmeto.framework.exception.BaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.Test;

public class FileUtilTest {

	@Test
	public void filesAreWrittenReadCopiedListedAndRemoved() throws Exception {
		File dir = new File("target/fileutil");
		// Leftovers from an earlier run are removed first, or the listing count and the
		// missing-file check below would not be exact.
		if (dir.exists()) {
			FileUtil.deleteFiles(dir);
		}
		String a = dir.getPath() + "/src/a.txt";
		// saveFile is expected to create the missing src directory itself, and the UTF-8 encoding
		// lets the multibyte text come back unchanged.
		FileUtil.saveFile(a, "第一行\n", "UTF-8");
		FileOutputStream os = FileUtil.openAppendFile(a);
		os.write("second".getBytes(StandardCharsets.UTF_8));
		// The append stream is closed before the read, so the appended bytes are in the file when
		// it is read back.
		FileUtil.closeOutputStream(os);
		assertEquals("第一行\nsecond", FileUtil.readFile(a, "UTF-8"));
		FileUtil.saveFile(dir.getPath() + "/src/b.xml", "<b/>".getBytes(StandardCharsets.UTF_8));
		FileUtil.saveFile(dir.getPath() + "/src/sub/c.txt", "c");

		CRC32 crc = new CRC32();
		crc.update("第一行\nsecond".getBytes(StandardCharsets.UTF_8));
		// The expected value is the CRC32 of the same UTF-8 bytes, in the lowercase hex form
		// Long.toHexString gives, with no zero padding.
		assertEquals(Long.toHexString(crc.getValue()), FileUtil.getFileCRC32(a));

		FileUtil.copy(a, dir.getPath() + "/copy/a.txt");
		assertEquals("第一行\nsecond", FileUtil.readFile(dir.getPath() + "/copy/a.txt", "UTF-8"));
		// xcopy is expected to copy the whole tree, so the nested sub/c.txt appears under all.
		FileUtil.xcopy(dir.getPath() + "/src", dir.getPath() + "/all");
		assertEquals("c", FileUtil.readFile(dir.getPath() + "/all/sub/c.txt", "UTF-8"));

		// The "xml" filter still lists the sub directory next to b.xml, so directories pass it.
		// Sorting removes any dependence on the order the file system returns.
		String[] xml = FileUtil.getFileList(dir.getPath() + "/src", "xml");
		Arrays.sort(xml);
		assertArrayEquals(new String[] { "b.xml", "sub" }, xml);
		// A wildcard pattern and a bare extension are passed together, and three entries are
		// expected.
		assertEquals(3, FileUtil.listFiles(dir.getPath() + "/src", "*.txt", ".xml").length);

		FileUtil.rename(a, dir.getPath() + "/src/renamed.txt");
		assertFalse(FileUtil.exists(a));
		assertTrue(FileUtil.exists(dir.getPath() + "/src/renamed.txt"));
		FileUtil.deleteFile(dir.getPath() + "/src/renamed.txt");
		assertFalse(FileUtil.exists(dir.getPath() + "/src/renamed.txt"));
		try {
			// After the rename a no longer exists, so reading it must fail with FILE08, the
			// not-exists code.
			FileUtil.readFile(a, "UTF-8");
			fail();
		} catch (BaseException e) {
			assertEquals("FILE08", e.getCode());
		}
	}

	/**
	 * Lets a lambda that throws checked exceptions be handed to assertFails.
	 */
	private interface Work {
		void run() throws Exception;
	}

	/**
	 * Passes only when the work throws BaseException. A normal return reaches fail(), whose
	 * AssertionError is not caught and so fails the test.
	 */
	private static void assertFails(Work work) throws Exception {
		try {
			work.run();
			fail();
		} catch (BaseException e) {
		}
	}

	@Test
	public void failedCopiesAreReportedAndARenameKeepsItsSource() throws Exception {
		File dir = new File("target/fileutil-failed");
		if (dir.exists()) {
			FileUtil.deleteFiles(dir);
		}
		String a = dir.getPath() + "/src/a.txt";
		FileUtil.saveFile(a, "data");
		// A directory stands where each copy must write a.txt, so every write fails.
		File blocked = new File(dir, "to/a.txt");
		// Saving x inside to/a.txt makes to/a.txt a directory.
		FileUtil.saveFile(blocked.getPath() + "/x", "x");
		assertFails(() -> FileUtil.copy(a, blocked.getPath()));
		// Copying the src directory into "to" collides with the directory at to/a.txt.
		assertFails(() -> FileUtil.copy(dir.getPath() + "/src", blocked.getParent()));
		assertFails(() -> FileUtil.copy(new File(dir, "src"), blocked.getParentFile()));
		// The stream overload writes straight to the blocked path.
		assertFails(() -> FileUtil.copy(new FileInputStream(a), blocked.getPath()));
		assertFails(() -> FileUtil.rename(new File(a), blocked));
		// Neither the failed copies nor the failed rename may change or move the source.
		assertEquals("data", FileUtil.readFile(a, "UTF-8"));
	}

	@Test
	public void aliasesReachTheClasspathAndTheRoot() throws Exception {
		// The file is read by its project path first to get the text that each alias must also
		// return.
		String dtd = FileUtil.readFile("src/test/resources/xml/codes.dtd", "UTF-8");
		// The /classes/, /WEB-INF/classes/ and $HOME prefixes are expected to reach the same file
		// as the test resource path.
		assertEquals(dtd, FileUtil.readFile("/classes/xml/codes.dtd", "UTF-8"));
		assertEquals(dtd, FileUtil.readFile("/WEB-INF/classes/xml/codes.dtd", "UTF-8"));
		assertEquals(dtd, FileUtil.readFile("$HOME/xml/codes.dtd", "UTF-8"));
		// $HOME expands to the root path set in PathPool.
		assertEquals(PathPool.getRootPath() + "/x", FileUtil.getFullName("$HOME/x"));

		PathPool.setTempPath("target/tmp/");
		String temp = FileUtil.getTempFileName("txt");
		// The name is expected to start with the temp path plus "tmp" and to end with the given
		// extension.
		assertTrue(temp, temp.startsWith("target/tmp/tmp") && temp.endsWith(".txt"));
		// Two calls in a row must give different names.
		assertFalse(temp.equals(FileUtil.getTempFileName("txt")));
	}
}
