/*
 * Writes XML text to a file through a charset-encoding writer opened at construction. The append
 * methods do not throw on write failures. Each failure replaces a stored BaseException, which
 * callers must read through getException after writing. close flushes and releases the file, and
 * logs any failure instead of throwing it.
 */
package com.evmeto.framework.component.xml.write;

import com.evmeto.framework.component.Config;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.util.FileUtil;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.io.File;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class XmlFileWriter implements XmlWriter{
	private static final LOG log = LogFactory.getLogger(XmlFileWriter.class.getName());

	private String fileName;
	private OutputStreamWriter wt;
	private BaseException exception = null;
	/**
	 * A null or empty charsetName falls back to the configured default charset.
	 */
	public XmlFileWriter(String fileName, String charsetName) throws BaseException {
		if(charsetName == null || charsetName.length() == 0)
			charsetName = Config.getInstance().getCharsetName();

		this.fileName = fileName;
		
		OutputStream out = FileUtil.openWriteFile(new File(fileName));
		
		try {
			wt = new OutputStreamWriter(out, charsetName);
		} catch (Throwable e) {
			try {
				out.close();
			} catch (Throwable t) {
				log.error("关闭文件错误",t);
			}
			throw ErrCodes.FILE_OPEN_ERROR1.exception(fileName);
		}
	}

	public void close() {
		// The writer is closed even when the flush fails.
		try (OutputStreamWriter w = wt) {
			wt.flush();
		} catch (Throwable e) {
			log.error("关闭文件错误",e);
		}
	}

	public XmlWriter append(String text) {
		try {
			wt.write(text);
		} catch (Throwable e) {
			// Only the latest failure is kept; writing goes on, and later appends still try the
			// file.
			exception = ErrCodes.FILE_WRITEERROR1.exception(fileName);
		}
		return this;
	}

	public XmlWriter append(char c) {
		try {
			wt.append(c);
		} catch (Throwable e) {
			exception = ErrCodes.FILE_WRITEERROR1.exception(fileName);
		}
		return this;
	}

	public String toString(){
		return fileName;
	}
	
	public BaseException getException(){
		return exception;
	}

	@Override
	public Appendable append(CharSequence csq) {
		if(csq instanceof String)
			append((String)csq);
		return this;
	}

	@Override
	public Appendable append(CharSequence csq, int start, int end) {
		if(csq instanceof String){
			append( ((String)csq ).substring(start, end) );
		}
		return this;
	}
}
