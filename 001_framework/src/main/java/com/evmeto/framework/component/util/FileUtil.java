/*
 * Static helpers that map application-relative names to filesystem paths or classpath resources,
 * then read, write, copy, move and delete files and directories and compute CRC32 checksums. Names
 * beginning with /WEB-INF/classes, /classes, /WEB-INF or $HOME are resolved against PathPool's
 * root path. getFullName does this for most methods, while getResourceAsStream and copy(String,
 * String, boolean) apply their own rules that can fall back to the classpath. Writes go through
 * getFile or openWriteFile(File), which create missing parent directories before a
 * FileOutputStream is opened. Failures become BaseException values built from ErrCodes, and
 * methods that open a stream for their own use close it in finally.
 */
package com.evmeto.framework.component.util;

import com.evmeto.framework.component.CommonConstants;
import com.evmeto.framework.component.Config;
import com.evmeto.framework.component.PathPool;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.util.io.ResourceInputStream;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class FileUtil {

	protected static final LOG log = LogFactory.getLogger(FileUtil.class.getName());

	/**
	 * Prefix that marks a classpath resource. It is 16 characters long and is stripped to get the
	 * resource name, so "/WEB-INF/classes/a.xml" becomes "/a.xml".
	 */
	public static final String CLASSES_PATHNAME = "/WEB-INF/classes";

	/**
	 * 从文件或者资源中获取输入流 文件名称不能为null，也不能是空串 如果取CLASS资源，那么不论/WEB-INF/classes还是/classes的打头都可以识别 文件名为$HOME打头时，根路径必须已知
	 * 
	 * @param fileName 文件名称
	 * @return 返回读入流
	 * @throws BaseException
	 */
	public static InputStream getResourceAsStream(String fileName) throws BaseException {
		// A null or empty name is rejected before any resolution, so later prefix checks can
		// assume at least one character.
		if (fileName == null || fileName.length() == 0) throw ErrCodes.FILE_NAME_ISNULL.exception();

		String resourceName = null;
		// 确定是否是资源
		String rootPath = PathPool.getRootPath();
		// This test must come before the "/WEB-INF" branch, because "/WEB-INF/classes/..." also
		// starts with "/WEB-INF" and would otherwise be read as a plain file under the root path.
		if (fileName.startsWith(CLASSES_PATHNAME)) { // 此处是一个CLASS或者一个路径下的CLASS
			resourceName = fileName.substring(CLASSES_PATHNAME.length());
		} else if (fileName.startsWith("/classes")) { // 此处是指为调试和运行的特例 只作为资源的使用，取../classes/com...
			// 8 is the length of "/classes", so "/classes/com/x.xml" gives the resource name
			// "/com/x.xml".
			resourceName = fileName.substring(8);
		} else if (fileName.startsWith("/WEB-INF")) {
			// 如果根路径未知，那么只好按照资源文件来处理
			if (rootPath == null) {
				// With no known root path, the whole "/WEB-INF/..." name is looked up on the
				// classpath instead of on disk.
				resourceName = fileName;
			} else {
				fileName = rootPath + fileName;
			}
		} else if (fileName.startsWith("$HOME")) { // 以$HOME打头的文件，替换为根路径
			if (rootPath == null) throw ErrCodes.FILE_NOTEXIST1.exception(fileName);
			// 5 is the length of "$HOME". With root "/srv/app", "$HOME/conf/a.xml" becomes
			// "/srv/app/conf/a.xml".
			fileName = rootPath + fileName.substring(5);
		}

		InputStream is = null;
		// A non-null resourceName means one of the classpath branches matched, so the disk is
		// never tried for it.
		if (resourceName != null) {
			// 资源文件的读取
			try {
				is = CommonConstants.class.getResourceAsStream(resourceName);
			} catch (Exception e) {
				throw ErrCodes.FILE_NOTEXIST1.exception(resourceName);
			}
			// The class-relative lookup returns null when nothing matches. The wrapper keeps the
			// resource name alongside the stream.
			if (is == null) throw ErrCodes.FILE_NOTEXIST1.exception(fileName);
			is = new ResourceInputStream(resourceName, is);
		} else {
			// 非资源文件的读取
			try {
				File fp = new File(fileName);
				// A name that is not found as a file is retried as a classpath resource under the
				// same name. So a plain name such as "/config/a.xml" can come either from disk or
				// from the classpath, with disk taking precedence.
				if (fp.exists()) {
					is = getInputStream(fp);
				} else {
					is = CommonConstants.class.getResourceAsStream(fileName);
					if (is == null) throw ErrCodes.FILE_NOTEXIST1.exception(fileName);
					is = new ResourceInputStream(fileName, is);
				}
			} catch (FileNotFoundException e) {
				throw ErrCodes.FILE_NOTEXIST1.exception(fileName);
			}
		}
		return is;
	}
	
	/**
	 * Single place where read streams are created, so every file read in this class opens through
	 * here.
	 */
	private static FileInputStream getInputStream(File fp) throws FileNotFoundException {
		return new FileInputStream(fp);
	}

	private static FileOutputStream getOutputStream(File fp) throws FileNotFoundException {
		return getOutputStream(fp, false);
	}
	
	/**
	 * Single place where write streams are created. With append false an existing file is
	 * truncated to zero length. With append true new bytes go after the current end.
	 */
	private static FileOutputStream getOutputStream(File fp, boolean append) throws FileNotFoundException {
		return new FileOutputStream(fp, append);
	}

	public static InputStream getResourceAsStream(File file) throws BaseException {
		// The existence test gives a not-exist error carrying the absolute path. The catch below
		// covers files that exist but cannot be opened, such as a directory.
		if (!file.exists()) throw ErrCodes.FILE_NOTEXIST1.exception(file.getAbsoluteFile().toString());
		try {
			return getInputStream(file);
		} catch (FileNotFoundException e) {
			throw ErrCodes.FILE_NOTEXIST1.exception(file.getAbsoluteFile().toString());
		}
	}

	/**
	 * 打开一个可以写入的文件流 文件名不能为null，也不能是空串 如果文件所在的路径不存在，那么该路径会被自动创建
	 * 
	 * @param fileName 文件名
	 * @return 文件流
	 * @throws BaseException
	 */
	public static FileOutputStream openWriteFile(String fileName) throws BaseException {
		// The name is mapped first, so "$HOME/out/a.txt" is written under the root path. A null
		// result from getFullName means the name was empty or a "/classes" name with no root path.
		fileName = getFullName(fileName);
		if (fileName == null || fileName.length() == 0) {
			throw ErrCodes.FILE_NOTEXIST2.exception("取根目录时错误，", fileName);
		}
		// getFile creates any missing parent directories, so the FileOutputStream below only fails
		// for reasons such as permissions or the target being a directory.
		File fp = getFile(fileName); // 如果不能创建目录的话，那么就着实麻烦了
		try {
			return getOutputStream(fp);
		} catch (FileNotFoundException e) {
			throw ErrCodes.FILE_NOTEXIST1.exception(fileName, e);
		}
	}

	public static FileOutputStream openWriteFile(File file) throws BaseException {
		// Existence is sampled before opening, because opening for write creates the file and the
		// later branches need to know whether it was there.
		boolean isExist = file.exists();
		try {
			FileOutputStream out = getOutputStream(file);
			if (out != null) return out;
		} catch (FileNotFoundException e) {
			// An existing file that cannot be opened is reported straight away, using the system
			// message when there is one. A missing file falls through to the directory-creation
			// attempt below.
			if (isExist) {
				String msg = e.getLocalizedMessage();
				if (msg == null || msg.length() == 0) {
					throw ErrCodes.FILE_OPEN_ERROR1.exception(file.getAbsolutePath(), e);
				} else {
					throw ErrCodes.FILE_OPEN_ERROR11.exception(msg, e);
				}
			}
		}
		try {
			if (!isExist) {
				// mkdirs also returns false when the directory already exists. So a missing file
				// in an existing directory that failed to open ends with the create-path error.
				boolean rc = file.getParentFile().mkdirs(); // 此处我们开始尝试新建路径
				if (!rc) {
					throw ErrCodes.FILE_CREATE_ERROR1.exception(file.getParentFile().getAbsolutePath());
				}
				return getOutputStream(file);
			}
		} catch (FileNotFoundException e) {
			throw ErrCodes.FILE_NOTEXIST1.exception(file.getAbsolutePath(), e);
		}
		throw ErrCodes.FILE_NOTEXIST2.exception("不能打开文件", file.getAbsolutePath());
	}

	/**
	 * 打开一个可以附加文件内容的写入流
	 * 
	 * @param fileName 文件名
	 * @return 文件流
	 * @throws BaseException
	 */
	public static FileOutputStream openAppendFile(String fileName) throws BaseException {
		// Same name mapping and parent creation as openWriteFile(String), but the stream is opened
		// in append mode so existing content is kept.
		fileName = getFullName(fileName);
		if (fileName == null || fileName.length() == 0) throw ErrCodes.FILE_NOTEXIST2.exception("取根目录时错误", fileName);
		File fp = getFile(fileName);
		try {
			return getOutputStream(fp, true);
		} catch (FileNotFoundException e) {
			throw ErrCodes.FILE_NOTEXIST1.exception(fileName);
		}
	}

	public static FileOutputStream openAppendFile(File file) throws BaseException {
		// Mirrors openWriteFile(File), including the existence snapshot and the parent-directory
		// retry, but every open uses append mode.
		boolean isExist = file.exists();
		try {
			FileOutputStream out = getOutputStream(file, true); // 此处来打开一个追加文本的文件
			if (out != null) return out;
		} catch (FileNotFoundException e) {
			if (isExist) {
				String msg = e.getLocalizedMessage();
				if (msg == null || msg.length() == 0) {
					throw ErrCodes.FILE_OPEN_ERROR1.exception(file.getAbsolutePath(), e);
				} else {
					throw ErrCodes.FILE_OPEN_ERROR11.exception(msg, e);
				}
			}
		}
		try {
			if (!isExist) {
				boolean rc = file.getParentFile().mkdirs(); // 此处我们开始尝试新建路径
				if (!rc) {
					throw ErrCodes.FILE_CREATE_ERROR1.exception(file.getParentFile().getAbsolutePath());
				}
				return getOutputStream(file, true);
			}
		} catch (FileNotFoundException e) {
			throw ErrCodes.FILE_NOTEXIST1.exception(file.getAbsolutePath(), e);
		}
		throw ErrCodes.FILE_OPEN_ERROR1.exception(file.getAbsolutePath());
	}

	/**
	 * 保存一个文件 文件名不应该是一个目录名称
	 * 
	 * @param fileName 文件名称
	 * @param buffer 内容
	 * @throws BaseException
	 */
	public static void saveFile(String fileName, String buffer) throws BaseException {
		// The string is encoded with the charset from Config. The stream is closed in finally even
		// when the write fails.
		OutputStream out = openWriteFile(fileName); // 直接取文件，无论是多么不规范的文件，直接交给后面的文件读取去处理
		try {
			out.write(buffer.getBytes(Config.getInstance().getCharsetName()));
		} catch (IOException e) {
			throw ErrCodes.FILE_WRITEERROR1.exception(fileName, e);
		} finally {
			closeOutputStream(out);
		}
	}

	/**
	 * 保存一个文件
	 * 
	 * @param fileName 文件名称
	 * @param is 文件输入流
	 * @throws BaseException
	 */
	public static void saveFile(String fileName, InputStream is) throws BaseException {
		// The whole input is buffered in memory before the target file is opened. The input stream
		// is not closed here.
		byte[] bs = readFile(is);
		saveFile(fileName, bs);
	}

	/**
	 * 保存一个文件
	 * 
	 * @param fileName 文件名称
	 * @param buffer 要保存的二进制流
	 * @throws BaseException
	 */
	public static void saveFile(String fileName, byte[] buffer) throws BaseException {

		OutputStream out = openWriteFile(fileName);
		try {
			out.write(buffer);
		} catch (IOException e) {
			throw ErrCodes.FILE_WRITEERROR1.exception(fileName, e);
		} finally {
			closeOutputStream(out);
		}
	}

	/**
	 * 保存二进制流的一部分在文件中，这一部分不是全部
	 * 
	 * @param fileName 文件名称
	 * @param buffer 文件内容
	 * @param offset 此部分二进制的偏移位置
	 * @param length 此部分二进制的数据长度
	 * @throws BaseException
	 */
	public static void saveFile(String fileName, byte[] buffer, int offset, int length) throws BaseException {
		OutputStream out = openWriteFile(fileName);
		try {
			// offset and length follow OutputStream.write, so out-of-range values raise an
			// unchecked exception rather than a BaseException.
			out.write(buffer, offset, length);
		} catch (IOException e) {
			throw ErrCodes.FILE_WRITEERROR1.exception(fileName, e);
		} finally {
			closeOutputStream(out);
		}
	}

	/**
	 * 将文件写入到一个文件中去
	 * 
	 * @param file 文件名称
	 * @param buffer 文件内容
	 */
	public static void saveFile(File file, String buffer) throws BaseException {
		// The File variants skip getFullName and use the given path as is, creating parents
		// through openWriteFile(File).
		OutputStream out = openWriteFile(file);
		try {
			out.write(buffer.getBytes(Config.getInstance().getCharsetName()));
		} catch (IOException e) {
			throw ErrCodes.FILE_WRITEERROR1.exception(file.getAbsolutePath(), e);
		} finally {
			closeOutputStream(out);
		}
	}

	/**
	 * 将文件写入到一个文件中去，需要同时指定编码
	 * 
	 * @param file 文件名称
	 * @param buffer 文件内容
	 * @param charsetName 字符集
	 */
	public static void saveFile(File file, String buffer, String charsetName) throws BaseException {
		OutputStreamWriter wt = null;
		OutputStream out = openWriteFile(file);
		try {
			// An empty or null charset falls back to the Config charset, so the raw stream is used
			// and no writer is created.
			if (charsetName == null || charsetName.length() == 0) {
				out.write(buffer.getBytes(Config.getInstance().getCharsetName()));
			} else {
				wt = new OutputStreamWriter(out, charsetName);
				wt.write(buffer);
			}
		} catch (IOException e) {
			throw ErrCodes.FILE_WRITEERROR1.exception(file.getAbsolutePath(), e);
		} finally {
			// The writer buffers, so it must be the one closed: closing it flushes the text and
			// also closes the underlying stream. Closing only the raw stream could lose the
			// buffered characters.
			if (wt != null) {
				try {
					wt.close();
				} catch (Throwable e) {
				}
			} else {
				closeOutputStream(out);
			}
		}
	}

	/**
	 * 保存一个文件
	 * 
	 * @param file 文件名称
	 * @param buffer 要保存的二进制流
	 * @throws BaseException
	 */
	public static void saveFile(File file, byte[] buffer) throws BaseException {

		OutputStream out = openWriteFile(file);
		try {
			out.write(buffer);
		} catch (IOException e) {
			throw ErrCodes.FILE_WRITEERROR1.exception(file.getAbsolutePath(), e);
		} finally {
			closeOutputStream(out);
		}
	}

	/**
	 * 保存二进制流的一部分在文件中，这一部分不是全部
	 * 
	 * @param file 文件名称
	 * @param buffer 文件内容
	 * @param offset 此部分二进制的偏移位置
	 * @param length 此部分二进制的数据长度
	 * @throws BaseException
	 */
	public static void saveFile(File file, byte[] buffer, int offset, int length) throws BaseException {
		OutputStream out = openWriteFile(file);
		try {
			out.write(buffer, offset, length);
		} catch (IOException e) {
			throw ErrCodes.FILE_WRITEERROR1.exception(file.getAbsolutePath(), e);
		} finally {
			closeOutputStream(out);
		}
	}

	/**
	 * 保存一个文本文件，指定文本的编码字符集.
	 * 
	 * @param fileName 文件名称
	 * @param buffer 要保存的文本内容
	 * @param charsetName 字符集
	 * @throws BaseException
	 */
	public static void saveFile(String fileName, String buffer, String charsetName) throws BaseException {
		// Unlike the File variant, an unknown charset name is reported with its own error code
		// that carries both the file name and the charset.
		OutputStreamWriter wt = null;

		OutputStream out = openWriteFile(fileName);
		try {
			if (charsetName == null || charsetName.length() == 0) {
				out.write(buffer.getBytes(Config.getInstance().getCharsetName()));
			} else {
				wt = new OutputStreamWriter(out, charsetName);
				wt.write(buffer);
			}
		} catch (UnsupportedEncodingException e) {
			throw ErrCodes.FILE_WRITEERROR21.exception(fileName, charsetName, e);
		} catch (IOException e) {
			throw ErrCodes.FILE_WRITEERROR1.exception(fileName, e);
		} finally {
			if (wt != null) {
				try {
					wt.close();
				} catch (Throwable e) {
				}
			} else {
				closeOutputStream(out);
			}
		}
	}

	public static String createDownloadFile(byte[] data) throws BaseException {

		// The file name is the download directory followed by a new flow number, and it is
		// returned so the caller can find the saved file.
		String path = PathPool.getDownloadFilePath();
		String fileName = path + CommonConstants.getFlowNo();

		// 文件保存在默认的下载文件夹
		saveFile(new File(fileName), data);
		return fileName;
	}

	public static String readFile(String fileName) throws BaseException {
		// A null charset makes the reader use the Config charset.
		return readFile(fileName, null);
	}

	/**
	 * 读取一个文本文件的内容，按照指定的字符集打开
	 */
	public static String readFile(String fileName, String charsetName) throws BaseException {
		// The stream may come from disk or the classpath, following the rules of
		// getResourceAsStream.
		InputStream is = getResourceAsStream(fileName);
		try {
			return readFile(is, charsetName);
		} catch (BaseException e) {
			// Read errors get the file name added before being rethrown. A failure to close is
			// only logged as a warning, so it never hides the read result.
			e.addMessage("读取文件[" + fileName + "]的内容时错误");
			throw e;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				log.warn("关闭文件时错误:" + fileName);
			}
		}
	}

	/**
	 * 读取一个文本文件的内容
	 */
	public static String readFile(File file, String charsetName) throws BaseException {
		// The File variant goes straight to the disk and logs close failures at error level.
		InputStream is = getResourceAsStream(file);
		try {
			return readFile(is, charsetName);
		} catch (BaseException e) {
			e.addMessage("读取文件[" + file.getAbsolutePath() + "]的内容时错误");
			throw e;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				log.error("关闭文件时错误:" + file.getAbsolutePath());
			}
		}
	}

	/**
	 * 按照字符集编码读取一个文本内容
	 */
	public static String readFile(InputStream is, String charsetName) throws BaseException {
		BufferedReader in = null;
		CharArrayWriter out = null;
		try {
			// An unknown charset name raises UnsupportedEncodingException, an IOException, so it
			// surfaces as FILE_READERROR. The reader is not closed, which leaves closing the
			// passed stream to the caller.
			if (charsetName == null || charsetName.length() == 0) {
				in = new BufferedReader(new InputStreamReader(is, Config.getInstance().getCharsetName()));
			} else {
				in = new BufferedReader(new InputStreamReader(is, charsetName));
			}
			char data[] = new char[2048];
			out = new CharArrayWriter();
			int count;
			// Reads in 2048-character blocks until end of stream. A 5000-character text takes
			// three reads of 2048, 2048 and 904.
			while ((count = in.read(data, 0, 2048)) != -1) {
				out.write(data, 0, count);
			}
			return out.toString();
		} catch (IOException e) {
			throw ErrCodes.FILE_READERROR.exception(e);
		} finally {
			if (out != null) out.close();
		}
	}

	/**
	 * The byte version reads the whole file into memory and always closes the stream, even when
	 * reading fails.
	 */
	public static byte[] readFile(File file) throws BaseException {
		InputStream is = getResourceAsStream(file);
		try {
			return readFile(is);
		} finally {
			closeInputStream(is);
		}
	}

	public static byte[] readFile(InputStream is) throws BaseException {

		ByteArrayOutputStream out = null;
		try {
			byte data[] = new byte[2048];
			out = new ByteArrayOutputStream();
			int count;
			// Same 2048-byte block loop as the text version. The passed stream is left open for
			// the caller.
			while ((count = is.read(data, 0, 2048)) != -1) {
				out.write(data, 0, count);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw ErrCodes.FILE_READERROR.exception(e);
		} finally {
			try {
				// Errors from close are swallowed, including the NullPointerException raised when
				// out was never assigned.
				out.close();
			} catch (Throwable e) {

			}
		}
	}

	/**
	 * 读取文件的一部分
	 * 
	 * @param is 文件流
	 * @param start 从此位置开始读取
	 * @param length 最多读取的长度
	 * @return 读取的二进制块，长度不超过length
	 * @throws IOException 在读流的时候发生错误
	 */
	public static byte[] readByte(InputStream is, long start, long length) throws IOException {

		ByteArrayOutputStream out = null;
		try {
			byte data[] = new byte[2048];
			out = new ByteArrayOutputStream();

			// skip must move exactly start bytes, otherwise an IOException reports the actual and
			// requested counts. A start of 0 always passes.
			long rc = is.skip(start);
			if (rc != start) {
				throw new IOException("移到文件指针时错误:" + rc + "-" + start);
			}

			int count;
			// Reading continues until length bytes are gathered or the stream ends. Each block is
			// trimmed so the total never exceeds length. With length 3000, the first 2048-byte
			// block leaves 952, and the second block is cut to 952.
			while (length > 0 && (count = is.read(data, 0, 2048)) != -1) {
				if (count > length) {
					count = (int) length;
					length = 0;
				} else {
					length -= count;
				}
				out.write(data, 0, count);
			}
			return out.toByteArray();
		} finally {
			try {
				out.close();
			} catch (Throwable e) {

			}
		}
	}

	/**
	 * 读取二进制文件的内容
	 * 
	 * @param fileName 文件名称
	 * @return 按照二进制读取
	 * @throws BaseException 读取时发生错误
	 */
	public static byte[] readByte(String fileName) throws BaseException {
		// Same resolution and error context as readFile(String, String), but the content is
		// returned as raw bytes.
		InputStream is = getResourceAsStream(fileName);
		try {
			return readFile(is);
		} catch (BaseException e) {
			e.addMessage("读取文件[" + fileName + "]的内容时错误");
			throw e;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				log.error("关闭文件时错误:" + fileName);
			}
		}
	}

	/**
	 * 从一个文件中获取文件内实际内容的校验值
	 * 
	 * @param fileName 文件名称，可以是/classes/xx... /WEB-INF...或者是本地文件的绝对路径
	 * @return 计算的校验值
	 * @throws BaseException
	 */
	public static String getFileCRC32(String fileName) throws BaseException {
		// The 2-arg call below closes the stream, so the caller of this method has nothing left to
		// close.
		InputStream is = getResourceAsStream(fileName);
		return getFileCRC32(fileName, is);
	}

	public static String getFileCRC32(File file) throws BaseException {
		InputStream is = getResourceAsStream(file);
		return getFileCRC32(file.getAbsolutePath(), is);
	}

	public static String getFileCRC32(String fileName, InputStream is) throws BaseException {
		CRC32 crc = new CRC32();
		try {
			byte[] data;
			do {
				// Each call gathers up to 2048 bytes. A shorter block can only come from the end
				// of the stream, so it ends the loop. A 5000-byte file gives blocks of 2048, 2048
				// and 904. An exact multiple such as 4096 ends with an empty block, which leaves
				// the checksum unchanged.
				data = FileUtil.readByte(is, 0, 2048);
				crc.update(data);
			} while (data.length >= 2048);
			long crc32 = crc.getValue();
			// Long.toHexString drops leading zeros, so the result can be shorter than 8 hex
			// digits.
			return Long.toHexString(crc32);
		} catch (Exception e) {
			throw ErrCodes.FILE_CALC_CRC32_ERROR.exception(fileName, e);
		} finally {
			closeInputStream(is);
		}
	}

	/**
	 * 取得一个路径，如果路径不存在，那么立刻新建一个 程序会自动完成杠的转写
	 * 
	 * @param path 路径名称
	 * @return 新的目录名
	 */
	public static String createPath(String path) throws BaseException {
		// A null from getFullName (empty name or unresolvable "/classes" name) is passed back as
		// null with no error.
		path = getFullName(path);
		if (path == null) return null;
		try {
			File fpath = new File(path);
			if (!fpath.exists()) {
				log.info("创建目录：" + path);
				// mkdirs creates every missing level. A false result here means creation failed,
				// because the path was checked as absent just before.
				boolean rc = fpath.mkdirs();
				if (!rc) {
					throw ErrCodes.FILE_CREATEPATH_ERROR.exception(path);
				}
			}
			return path;
		} catch (BaseException e) {
			// BaseException is rethrown as is, so only unexpected errors, such as a
			// SecurityException, are wrapped into the create-path error.
			throw e;
		} catch (Throwable e) {
			throw ErrCodes.FILE_CREATEPATH_ERROR.exception(path);
		}
	}

	/**
	 * 取一个文件指针，如果目录不存在，那么创建，文件名不能为/WEB-INF打头的，否则系统会认为是个错误
	 * 
	 * @param fileName 不能为null，不能为/WEB-INF打头的文件名称
	 * @return 文件指针
	 * @throws BaseException
	 */
	public static File getFile(String fileName) throws BaseException {
		// No name mapping happens here, so the name must already be a real path. The file itself
		// is not created, only its parent directories.
		File fp = new File(fileName);
		if (fp.exists()) return fp; // 文件存在并且文件目录存在，那么什么都不管
		boolean rc = true;
		// 文件不存在，那么创建文件所在的目录
		File fpath = fp.getParentFile();
		// A bare name such as "a.txt" has no parent, so nothing is created and the path is taken
		// relative to the working directory.
		if (fpath != null && !fpath.exists()) {
			try {
				rc = fpath.mkdirs();
			} catch (Exception e) {
				throw ErrCodes.FILE_CREATEPATH_ERROR.exception(fpath.getAbsolutePath());
			}
			if (!rc) {
				throw ErrCodes.FILE_CREATEPATH_ERROR.exception(fpath.getAbsolutePath());
			}
		}
		return fp;
	}

	/**
	 * 删除某个文件，如果这个文件存在的话 如果文件名称是一个目录，那么整个目录都会被删除
	 * 
	 * @param fileName 文件名称或者是目录名称
	 * @throws BaseException
	 */

	public static void deleteFile(String fileName) throws BaseException {
		// An empty name is ignored silently instead of raising an error.
		fileName = getFullName(fileName);
		if (fileName == null) return;
		fileName = fileName.replace('\\', '/');

		File fp = new File(fileName);
		FileUtil.deleteFile(fp);
	}

	public static void deleteFile(File file) throws BaseException {

		// A missing file is not an error, so deleting twice is harmless.
		if (!file.exists()) return;
		try {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				// Children are deleted first, so a directory is empty by the time its own delete
				// runs.
				for (File f : files) {
					deleteFile(f);
				}
			}
			boolean rc = file.delete();
			// When immediate deletion fails, the file is scheduled for removal when the JVM exits,
			// and no error is raised.
			if (!rc) file.deleteOnExit();
		} catch (Exception e) {
			throw ErrCodes.FILE_DELETE_ERROR1.exception(file.getAbsolutePath());
		}
	}

	/**
	 * 删除一个路径下面的文件
	 */
	public static void deleteFiles(File path) throws BaseException {
		if (!path.exists()) return;
		if (!path.isDirectory()) return;

		try {
			// Only direct children are removed, and their delete results are ignored. Non-empty
			// subdirectories therefore stay, and the directory itself is kept.
			File[] files = path.listFiles();
			for (File f : files) {
				f.delete();
			}
		} catch (Throwable e) {
			throw ErrCodes.FILE_DELETE_ERROR1.exception(path.getAbsolutePath());
		}
	}

	/**
	 * 查看文件是否存在
	 * 
	 * @param fileName 文件名称
	 * @return 如果文件存在，那么返回真
	 */
	public static boolean exists(String fileName) {

		fileName = getFullName(fileName);
		// Names that cannot be mapped count as absent.
		if (fileName == null) return false;
		File fp = new File(fileName);

		return fp.exists();
	}

	/**
	 * 重命名某个文件 包括文件移动到新的目录上
	 * 
	 * @param oldName 老文件名称
	 * @param newName 新文件名称
	 * @throws BaseException
	 */
	public static void rename(String oldName, String newName) throws BaseException {
		// If either name is empty or cannot be mapped, the method returns silently without
		// renaming anything.
		oldName = getFullName(oldName);
		if (oldName == null) return;
		newName = getFullName(newName);
		if (newName == null) return;

		File oldFile = new File(oldName);
		File newFile = new File(newName);

		rename(oldFile, newFile);
	}

	/**
	 * 重命名某个文件 包括文件移动到新的目录上
	 * 
	 * @param oldFile 老文件名称
	 * @param newFile 新文件名称
	 * @throws BaseException
	 */
	public static void rename(File oldFile, File newFile) throws BaseException {
		try {
			boolean rc;
			// A missing source is only logged. The caller gets no exception.
			if (!oldFile.exists()) {
				log.error("文件[" + oldFile.getAbsolutePath() + "]不存在");
				return;
			}

			rc = oldFile.renameTo(newFile);
			// When renameTo fails, the code copies and then deletes the source. For a directory,
			// copy moves only its direct files, and deleting a non-empty source directory fails
			// and is only logged.
			if (!rc) { // 不能直接移动（例如不在同一个盘）时，改为复制后删除
				FileUtil.copy(oldFile, newFile);
				rc = oldFile.delete();
				if (!rc) log.info("删除文件[" + oldFile.getAbsolutePath() + "]时错误:" + rc);
			}

		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			throw ErrCodes.FILE_RENAME_ERROR.exception(oldFile.getAbsolutePath(), newFile.getAbsolutePath(), e);
		}
	}

	/**
	 * 拷贝一个文件
	 * 
	 * @param fromFile 源文件名称
	 * @param toFile 目的文件名称
	 * @throws BaseException
	 */
	public static void copy(String fromFile, String toFile) throws BaseException {
		copy(fromFile, toFile, false);
	}

	public static void copy(File from, File to) throws BaseException {
		copy(from, to, false);
	}

	/**
	 * 拷贝一个文件
	 * 
	 * @param fromFile 源文件名称
	 * @param toFile 目的文件名称
	 * @param checkTime 如果本地文件较新，那么忽略本地文件
	 * @throws BaseException
	 */
	public static void copy(String fromFile, String toFile, boolean checkTime) throws BaseException {

		// Resolution here differs from getResourceAsStream: names under "/WEB-INF/classes" and
		// "/classes" are first tried as files under the root path. The classpath name is kept only
		// as a fallback.
		if (fromFile == null || fromFile.length() == 0) throw ErrCodes.FILE_NAME_ISNULL.exception();

		String resourceName = null;
		// 确定是否是资源
		String rootPath = PathPool.getRootPath();
		if (fromFile.startsWith(CLASSES_PATHNAME)) { // 此处是一个CLASS或者一个路径下的CLASS
			resourceName = fromFile.substring(CLASSES_PATHNAME.length());
			if (rootPath != null) fromFile = rootPath + fromFile;
		} else if (fromFile.startsWith("/classes")) { // 此处是指为调试和运行的特例 只作为资源的使用
			resourceName = fromFile.substring(8);
			// "/classes/a.xml" with root "/srv/app" is tried on disk as
			// "/srv/app/WEB-INF/classes/a.xml", and otherwise as resource "/a.xml".
			if (rootPath != null) fromFile = rootPath + "/WEB-INF" + fromFile;
		} else if (fromFile.startsWith("/WEB-INF")) {
			if (rootPath == null) { // 如果根路径未知，那么只好按照资源文件来处理
				resourceName = fromFile;
			} else {
				fromFile = rootPath + fromFile;
			}
		} else if (fromFile.startsWith("$HOME")) { // 以$HOME打头的文件，替换为根路径
			if (rootPath == null) throw ErrCodes.FILE_NOTEXIST2.exception("WAR包运行时错误", fromFile);
			fromFile = rootPath + fromFile.substring(5);
		}

		InputStream is = null;
		File from = new File(fromFile);
		File to = new File(toFile);
		if (from.exists()) {
			// A directory source copies only its direct files into toFile. Subdirectories are not
			// descended.
			if (from.isDirectory()) {
				copyPath(fromFile, toFile, checkTime);
				return;
			}
			if (checkTime) {
				// With checkTime, a destination that is as new as or newer than the source is left
				// untouched, and the copy is skipped.
				if (to.exists() && from.lastModified() <= to.lastModified()) return;
			}
			try {
				is = new FileInputStream(from);
			} catch (FileNotFoundException e) {
				throw ErrCodes.FILE_NOTEXIST1.exception(fromFile, e);
			}
		} else {
			// 资源文件的读取
			if (resourceName != null) {
				try {
					is = Config.getInstance().getClass().getResourceAsStream(resourceName);
				} catch (Exception e) {
					throw ErrCodes.FILE_NOTEXIST1.exception(resourceName, e);
				}
			} else {
				try {
					is = Config.getInstance().getClass().getResourceAsStream(fromFile);
				} catch (Exception e) {
					throw ErrCodes.FILE_NOTEXIST1.exception(fromFile, e);
				}
			}
		}

		if (is == null) throw ErrCodes.FILE_NOTEXIST1.exception(fromFile);

		OutputStream os = null;
		try {
			// The destination name goes through getFullName and gets its parent directories
			// created. The error context names both ends of the copy.
			os = openWriteFile(toFile);
			copy(is, os);
		} catch (BaseException e) {
			e.addMessage("拷贝文件[" + fromFile + "] --> [" + toFile + "]");
			throw e;
		} finally {
			closeInputStream(is);
			closeOutputStream(os);
		}
	}

	/**
	 * 拷贝一个文件
	 * 
	 * @param from 源文件名称
	 * @param to 目的文件名称
	 * @param checkTime 如果本地文件较新，那么忽略本地文件
	 * @throws BaseException
	 */
	public static void copy(File from, File to, boolean checkTime) throws BaseException {
		// No existence check on the source: a missing file surfaces as the FileNotFoundException
		// handled below.
		if (from.isDirectory()) {
			copyPath(from, to, checkTime);
			return;
		}

		if (checkTime) {
			if (to.exists() && from.lastModified() <= to.lastModified()) return;
		}
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(from);
		} catch (FileNotFoundException e) {
			throw ErrCodes.FILE_NOTEXIST1.exception(from.getAbsolutePath(), e);
		}
		try {
			os = openWriteFile(to);
			copy(is, os);
		} catch (BaseException e) {
			e.addMessage("拷贝文件[" + from.getAbsolutePath() + "] --> [" + to.getAbsolutePath() + "]");
			throw e;
		} finally {
			closeInputStream(is);
			closeOutputStream(os);
		}
	}

	/**
	 * 将目录下的所有文件拷贝到另外一个目录下去，不会执行递归操作，只拷贝目录中的直接文件
	 * 
	 * @param fromPath 源目录
	 * @param toPath 目的目录，是最后一层的路径名称
	 * @param checkTime 比较目的目录里面同名文件的时间戳，如果大于，那么覆盖
	 * @throws BaseException
	 */
	private static void copyPath(String fromPath, String toPath, boolean checkTime) throws BaseException {
		// Backslashes are normalised and a trailing slash ensured, so "out\\dir" becomes
		// "out/dir/" before file names are appended.
		toPath = toPath.replace('\\', '/');
		if (!toPath.endsWith("/")) {
			toPath += "/";
		}
		File[] fileList = new File(fromPath).listFiles();
		for (File from : fileList) {
			// Only regular files are copied. Subdirectories and their contents are skipped.
			if (from.isFile()) {
				String toFile = toPath + from.getName();
				File to = new File(toFile);
				if (checkTime) {
					if (to.exists() && from.lastModified() <= to.lastModified()) continue;
				}
				InputStream is = null;
				OutputStream os = null;
				try {
					is = new FileInputStream(from);
				} catch (FileNotFoundException e) {
					throw ErrCodes.FILE_NOTEXIST1.exception(from.getAbsolutePath(), e);
				}
				try {
					// The destination directory need not exist, because openWriteFile creates it
					// from the file's parent path.
					os = openWriteFile(toFile);
					copy(is, os);
				} catch (BaseException e) {
					e.addMessage("拷贝文件[" + from.getAbsolutePath() + "] --> [" + toFile + "]");
					throw e;
				} finally {
					closeInputStream(is);
					closeOutputStream(os);
				}
			}
		}
	}

	/**
	 * 将目录下的所有文件拷贝到另外一个目录下去，不会执行递归操作，只拷贝目录中的直接文件
	 * 
	 * @param fromPath 源目录
	 * @param toPath 目的目录，是最后一层的路径名称
	 * @param checkTime 比较目的目录里面同名文件的时间戳，如果大于，那么覆盖
	 * @throws BaseException
	 */
	private static void copyPath(File fromPath, File toPath, boolean checkTime) throws BaseException {
		// A "/" is appended to the absolute path of the destination, and each source file keeps
		// its own name under it.
		String destPath = toPath.getAbsolutePath() + "/";
		File[] fileList = fromPath.listFiles();
		for (File from : fileList) {
			if (from.isFile()) {
				String toFile = destPath + from.getName();
				File to = new File(toFile);
				if (checkTime) {
					// 目的文件已经存在，而且时间戳不早于源文件，那么不再复制
					if (to.exists() && from.lastModified() <= to.lastModified()) continue;
				}
				InputStream is = null;
				OutputStream os = null;
				try {
					is = new FileInputStream(from);
				} catch (FileNotFoundException e) {
					throw ErrCodes.FILE_NOTEXIST1.exception(from.getAbsolutePath(), e);
				}
				try {
					os = openWriteFile(toFile);
					copy(is, os);
				} catch (BaseException e) {
					e.addMessage("拷贝文件[" + from.getAbsolutePath() + "] --> [" + toFile + "]");
					throw e;
				} finally {
					closeInputStream(is);
					closeOutputStream(os);
				}
			}
		}
	}

	/**
	 * 输入流的复制，将内容复写到一个文件中去 复制完成后将输入流和文件都关闭
	 * 
	 * @param is 输入流
	 * @param toFile 文件名
	 * @throws BaseException
	 */
	public static void copy(InputStream is, String toFile) throws BaseException {

		OutputStream os = openWriteFile(toFile);
		try {
			copy(is, os);
		} catch (BaseException e) {
			e.addMessage("拷贝文件 --> [" + toFile + "]");
			throw e;
		} finally {
			try {
				// Both streams are closed here, unlike copy(InputStream, OutputStream), which
				// leaves them open.
				is.close();
				os.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 输入流的复制，将内容复写到一个文件中去 复制完成后将输入流和文件都关闭
	 * 
	 * @param is 输入流
	 * @param toFile 文件
	 * @throws BaseException
	 */
	public static void copy(InputStream is, File toFile) throws BaseException {

		OutputStream os = openWriteFile(toFile);
		try {
			copy(is, os);
		} catch (BaseException e) {
			e.addMessage("拷贝文件 --> [" + toFile + "]");
			throw e;
		} finally {
			try {
				is.close();
				os.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 拷贝文件流，输出流最后没有关闭
	 */
	public static void copy(InputStream is, OutputStream os) throws BaseException {
		try {
			int readLength = 0;
			// Reads use at most 4096 bytes of the buffer. The loop ends at end of stream, when
			// read returns -1. Neither stream is closed.
			byte buffer[] = new byte[4097];
			readLength = is.read(buffer, 0, 4096);
			while (readLength > 0) {
				os.write(buffer, 0, readLength);
				readLength = is.read(buffer, 0, 4096);
			}
		} catch (IOException e) {
			throw ErrCodes.FILE_READERROR.exception(e);
		}
	}

	/**
	 * 复制文件目录，源目录和目的目录可以是多级的目录结构
	 * 
	 * @param fromPath 源目录
	 * @param toPath 目的目录
	 * @throws BaseException
	 */
	public static void xcopy(String fromPath, String toPath) throws BaseException {
		FileUtil.xcopy(fromPath, toPath, false);
	}

	/**
	 * 复制文件目录，源目录和目的目录可以是多级的目录结构，此函数可以指定是否检查源文件和目的文件之间时间差
	 * 
	 * @param fromPath 源目录
	 * @param toPath 目的目录
	 * @param checkTime 比较目的目录里面同名文件的时间戳，如果大于，那么覆盖
	 * @throws BaseException
	 */
	public static void xcopy(String fromPath, String toPath, boolean checkTime) throws BaseException {
		// Both names are mapped first. An unmappable name makes the call a silent no-op, while a
		// missing source raises an error.
		fromPath = getFullName(fromPath);
		if (fromPath == null) return;
		toPath = getFullName(toPath);
		if (toPath == null) return;

		File fp = new File(fromPath);
		if (!fp.exists()) {
			throw ErrCodes.FILE_NOTEXIST1.exception(fromPath);
		}

		// 删除目录最后的/
		if (fp.isDirectory()) {
			fromPath = fromPath.replace('\\', '/');
			// A trailing slash is dropped because xcopy1 appends "/" itself: "/a/b/" becomes
			// "/a/b", and child x becomes "/a/b/x".
			if (fromPath.endsWith("/")) fromPath = fromPath.substring(0, fromPath.length() - 1);
			toPath = toPath.replace('\\', '/');
			if (toPath.endsWith("/")) toPath = toPath.substring(0, toPath.length() - 1);

			xcopy1(fromPath, toPath, checkTime);
		} else {
			xcopy1(fromPath, toPath, checkTime);
		}
	}

	/**
	 * 复制目录，内部调用函数
	 * 
	 * @param fromPath 源目录
	 * @param toPath 目的目录
	 * @param checkTime 比较目的目录里面同名文件的时间戳，如果大于，那么覆盖
	 * @throws BaseException
	 */
	private static void xcopy1(String fromPath, String toPath, boolean checkTime) throws BaseException {
		File fp = new File(fromPath);

		// 源文件不存在的话，抛出异常
		if (!fp.exists()) {
			throw ErrCodes.FILE_NOTEXIST1.exception(fromPath);
		}

		if (fp.isDirectory()) {
			// 源文件是目录，我们应该去建立个目的目录
			createPath(toPath);

			fromPath += "/";
			toPath += "/";

			String[] fileList = fp.list();
			// Recursion walks every entry, so the whole tree is copied with matching relative
			// paths.
			for (int ii = 0; ii < fileList.length; ii++) {
				xcopy1(fromPath + fileList[ii], toPath + fileList[ii], checkTime);
			}
		} else {
			File pfn = new File(toPath);
			// An existing destination file is overwritten only when checkTime is set and the
			// source is strictly newer. With checkTime false, existing files are always kept.
			if (pfn.exists()) {
				if (checkTime && fp.lastModified() > pfn.lastModified()) {
					FileUtil.copy(fromPath, toPath);
				}
			} else {
				FileUtil.copy(fromPath, toPath);
			}
		}
	}

	/**
	 * 获取指定目录下面的名称列表，但是名称需要匹配extName，如果extName为null、空串或*，那么将取出所有的名字
	 * 
	 * @param pathName 路径名称
	 * @param extName 要取出的名字的文件扩展名，*，null等都表示取所有文件名
	 * @return 文件名的数组，出错时返回null
	 */
	public static String[] getFileList(String pathName, String extName) {
		String[] list = null;
		try {
			pathName = getFullName(pathName);
			if (pathName == null) {
				return null;
			}

			File path = new File(pathName);
			// A null or empty extension, or "*", lists every entry. Other values are handed to
			// FileFilter.
			if (extName == null || extName.length() == 0 || extName.compareTo("*") == 0) {
				// File.list returns null when the path is not a readable directory, so the caller
				// must handle a null array.
				list = path.list();
			} else {
				list = path.list(new FileFilter(extName));
			}
		} catch (Throwable e) {
			// Errors are logged rather than thrown. The method then returns whatever list held,
			// which is null if the failure came before listing.
			log.error("加载目录[" + pathName + "]的文件列表时错误");
		}
		return list;
	}

	/**
	 * 获取指定目录下面的文件名称列表，但是名称需要匹配扩展名，需要注意的是还将取到子目录名称 放到File类中。
	 * 程序自动处理windows的斜杠向软件用的斜杠的问题，可以在windows下直接写/xx/xxxx的表达式
	 * 
	 * @param pathName 路径名称
	 * @param extList 要取出的名字的文件扩展名，*.*,*，null等都表示取所有文件名
	 * @return 文件的数组，出错时返回null
	 */
	public static File[] listFiles(String pathName, String... extList) {
		pathName = getFullName(pathName);
		if (pathName == null) {
			return null;
		}

		return listFiles(new File(pathName), extList);
	}

	/**
	 * 获取指定目录下面的文件名称列表，但是名称需要匹配扩展名，需要注意的是还将取到子目录名称 放到File类中。
	 * 
	 * @param path 路径
	 * @param extList 要取出的名字的文件扩展名，*.*,*，null等都表示取所有文件名
	 * @return 文件的数组，出错时返回null
	 */
	public static File[] listFiles(File path, String... extList) {
		File[] list = null;
		try {
			// With no varargs every entry is returned. One value of null, "*" or "*.*" also means
			// all, while an empty string is passed to FileFilter. Several values go to FileFilter
			// together.
			int l = extList.length;
			if (l == 0) {
				list = path.listFiles();
			} else if (l == 1) {
				String extName = extList[0];
				if (extName == null || extName.compareTo("*") == 0 || extName.compareTo("*.*") == 0) {
					list = path.listFiles();
				} else {
					list = path.listFiles(new FileFilter(extName));
				}
			} else {
				list = path.listFiles(new FileFilter(extList));
			}
		} catch (Throwable e) {
			log.error("加载文件[" + path.getPath() + "]的目录结构时错误", e);
		}
		return list;
	}

	/**
	 * 将/WEB-INF、/classes、$HOME打头的文件名转换为完整路径
	 * @param fileName 文件名称
	 * @return 完整的文件名称，不能转换时返回null
	 */
	public static String getFullName(String fileName){
		if(fileName==null || fileName.length()==0){
			return null;
		}
		// Backslashes are turned into forward slashes first, so Windows-style names match the
		// prefixes below.
		fileName = fileName.replace('\\', '/');

		// This branch also covers "/WEB-INF/classes/...", which simply becomes a file under the
		// root path.
		if (fileName.startsWith("/WEB-INF")) {
			String rootPath = PathPool.getRootPath();
			fileName = rootPath + fileName;
		} else if (fileName.startsWith("/classes")) { // 此处是指为调试和运行的特例 只作为资源的使用
			String rootPath = PathPool.getRootPath();
			if (rootPath == null || rootPath.length() == 0) {
				fileName = null;
			} else {
				// "/classes/a.xml" with root "/srv/app" becomes "/srv/app/WEB-INF/classes/a.xml".
				// With no root, null is returned because no file path exists.
				fileName = rootPath + "/WEB-INF" + fileName;
			}
		} else if (fileName.startsWith("$HOME")) { // 以$HOME打头的文件，替换为根路径
			String rootPath = PathPool.getRootPath();
			// With no root path, a "$HOME" name is returned with the prefix still in place.
			if (rootPath != null) fileName = rootPath + fileName.substring(5);
		}
		return fileName;
	}
	
	/**
	 * 将文件名称中的%20还原为空格
	 * 
	 * @param fileName 文件名称
	 * @return 处理后的
	 */
	public static String formatFileName(String fileName) {
		char[] content = new char[fileName.length()];
		char[] result = new char[fileName.length()];
		fileName.getChars(0, fileName.length(), content, 0);
		int len = 0;
		for (int i = 0; i < content.length; i++) {
			// Each "%20" that has both following characters present becomes one space. For
			// example, "my%20file" gives "my file", while a trailing "%2" is copied unchanged.
			if (content[i] == '%' && i + 2 < content.length && content[i + 1] == '2' && content[i + 2] == '0') {
				result[len++] = ' ';
				i += 2;
			} else {
				result[len++] = content[i];
			}
		}
		// The result array was sized to the input, and only the first len characters are used,
		// because each replacement shortens the text by two.
		return String.valueOf(result, 0, len);
	}

	/**
	 * 获取一个临时的文件名称，这个文件不会重名 此处我们取文件的名字是tmp,并加上UUID
	 * 
	 * @return 临时文件名称
	 */
	public static String getTempFileName() {
		// The UUID suffix keeps names from colliding. The file itself is not created.
		return PathPool.getTempPath() + "tmp" + UUIDGenerator.getUUID();
	}

	/**
	 * 获取一个带扩展名的临时文件名称
	 * 
	 * @param ext 扩展名，若没有小数点前辍，程序自动加上
	 * @return 临时文件名
	 */
	public static String getTempFileName(String ext) {
		// ext must have at least one character. "txt" and ".txt" both give a name ending in
		// ".txt".
		if (ext.charAt(0) != '.') {
			return PathPool.getTempPath() + "tmp" + UUIDGenerator.getUUID() + '.' + ext;
		} else {
			return PathPool.getTempPath() + "tmp" + UUIDGenerator.getUUID() + ext;
		}
	}

	/**
	 * 关闭输出流，流为null时忽略，关闭出错时只记录日志
	 */
	public static void closeOutputStream(OutputStream os) {
		try {
			// Calling close on a null stream throws NullPointerException, which is swallowed, so a
			// null argument is a no-op. Other close errors are only logged.
			os.close();
		} catch (NullPointerException e) {

		} catch (Throwable e) {
			log.error("关闭文件时错误", e);
		}
	}

	/**
	 * 关闭输入流，流为null时忽略，关闭出错时只记录日志
	 */
	public static void closeInputStream(InputStream is) {
		try {
			// Same null handling as closeOutputStream, so callers in finally blocks can pass a
			// stream that was never opened.
			is.close();
		} catch (NullPointerException e) {

		} catch (Throwable e) {
			log.error("关闭文件时错误", e);
		}
	}
}
