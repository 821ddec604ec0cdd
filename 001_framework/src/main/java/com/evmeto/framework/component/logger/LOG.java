/*
 * Logging interface with debug, info, warn, error and fatal levels, each taking a message and
 * optionally a Throwable. Level checks let callers skip building costly messages.
 */
package com.evmeto.framework.component.logger;

/**
 * 框架的日志接口，由TxnLogger实现，通过LogFactory.getLogger取得
 */
public interface LOG {

	public void debug(Object message);

	public void debug(Object message, Throwable t);

	public void info(Object message);

	public void info(Object message, Throwable t);

	public void warn(Object message);

	public void warn(Object message, Throwable t);

	public void error(Object message);

	public void error(Object message, Throwable t);

	public void fatal(Object message);

	public void fatal(Object message, Throwable t);

	public boolean traceEnable();

	public boolean isTraceEnabled();

	public boolean isDebugEnabled();

	public boolean isInfoEnabled();

	public boolean isWarnEnabled();

	public boolean isErrorEnabled();
}
