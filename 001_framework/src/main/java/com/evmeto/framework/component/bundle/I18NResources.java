/*
 * Base for message sources that load, clear and look up localized strings. Subclasses implement
 * loading, clearing and the two-argument getMessage. The one-argument getMessage only picks the
 * locale and delegates to it.
 */
package com.evmeto.framework.component.bundle;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.thread.monitor.ThreadMonitor;
import com.evmeto.framework.component.thread.trace.RuntimeData;
import com.evmeto.framework.exception.BaseException;

public abstract class I18NResources {
	protected static LOG       log = LogFactory.getLogger(I18NResources.class.getName());
	/**
	 * One slot per supported locale index, LOCALE_COUNT in all (four here); slots start null, and
	 * nothing in this class fills them.
	 */
	protected I18NMessageArray[]       messages   = new I18NMessageArray[I18NConstants.LOCALE_COUNT];
	protected I18NResources() {
	}

	abstract public void loadResource() throws BaseException;
	abstract public void loadResource(String path) throws BaseException;
	abstract public void clearResource() throws BaseException;
	abstract public void clearResource(String path) throws BaseException;

	/**
	 * 按当前线程的locale取资源信息，无运行数据时使用缺省locale
	 * @param key
	 * @return
	 * @throws BaseException
	 */
    public String getMessage(String key) throws BaseException {
    	String locale = I18NConstants.DEFAULT_LOCALE;
    	RuntimeData rData = ThreadMonitor.getData();
    	if (rData != null) {
    		locale = rData.getLocale();
    	}
        return getMessage(locale, key);
    }
    
	abstract public String getMessage(String locale, String key) throws BaseException;
	
	abstract public String getStartPath();

}
