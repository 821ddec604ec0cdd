/*
 * Sorted collection of key/value messages for one locale, tagged with the resource directory and
 * file they came from. The compare overrides order entries by key, which lets getMessage find a
 * key with SortArrayBase's binarySearch. addMessage builds and inserts entries, and invalid ones
 * are logged and skipped.
 */
package com.evmeto.framework.component.bundle;

import com.evmeto.framework.component.util.array.SortArrayBase;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.util.Iterator;

/**
 * 组装具有同样的locale的message，以及所属的资源目录
 */
public class I18NMessageArray extends SortArrayBase<I18NMessageArray.LocaleMessage> {
	private static final long   serialVersionUID = 7135366174297713550L;
	private String              resourcePath     = null;
	private String              fileName         = null;
	   
	public I18NMessageArray() {
	    super();
	}
	public String getResourcePath() {
		return resourcePath;
	}
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * Plain String.compareTo order, which is case-sensitive: "B" sorts before "a". The second
	 * overload compares an element with a bare key for lookups.
	 */
	@Override
	protected int compare(LocaleMessage e1, LocaleMessage e2) {
		return e1.key.compareTo(e2.key);
	}
	@Override
	protected int compare(LocaleMessage e1, String key) {
		return e1.key.compareTo(key);
	}
	@Override
	protected LocaleMessage[] makeArray(int len) {
		return new LocaleMessage[len];
	}
    /**
     * A negative index from binarySearch means the key is absent; the method then returns null
     * rather than throwing.
     */
    public String getMessage(String key) {
        int idx = binarySearch(key);
        if (idx >= 0) {
            LocaleMessage m = get(idx);
            return m.value;
        } else {
            return null;
        }
    }
    /**
     * A null or empty key or value makes the LocaleMessage constructor throw. That, or a
     * BaseException from add, is logged, and the message is dropped without the caller being told.
     */
    public void addMessage(String key, String value) {
        try {
            LocaleMessage m = new LocaleMessage(key, value);
            add(m);
        } catch (BaseException e) {
            log.error("", e);
            return ;
        }
    }
    
    @Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("path=[").append(resourcePath).append("]").append("filename=[").append(fileName).append("\r\n");
		Iterator<LocaleMessage> msgs = iterator();
		while (msgs.hasNext()) {
			LocaleMessage msg = msgs.next();
			buf.append("    ");
			buf.append(msg.toString());
		}
		return buf.toString();
	}
    
    /**
     * Non-static inner class whose constructor rejects empty keys and values, so every stored
     * entry has both.
     */
    class LocaleMessage {
        private   String                 key;
        private   String                 value;

        LocaleMessage(String key, String value) throws BaseException {
            if (key == null || key.length() == 0) {
                throw ErrCodes.VALID_NAME_ISNULL.exception();
            }
            if (value == null || value.length() == 0) {
                throw ErrCodes.VALID_VALUE_ISNULL.exception(key);
            }
            this.key              = key;
            this.value            = value;
        }
        
        @Override
		public String toString() {
			StringBuilder buf = new StringBuilder();
			buf.append("key=[").append(key).append("];").append("value=[").append(value).append("]\r\n");
			return buf.toString();
		}
    }

}
