/*
 * Extends the log4j Logger so that loggers obtained through the static getLogger methods are built
 * by TxnLoggerFactory as TxnLogger instances. Each level method checks the repository threshold
 * first, then the logger's effective level, and writes through forcedLog. Before writing, a
 * throwable that is a VirtualMachineError is handed to SystemError.printSystemError. logSQL and
 * send skip the level checks, and only the one-argument logSQL reads the shared isSqlEnabled
 * switch.
 */
package com.evmeto.framework.component.logger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TxnLogger extends Logger implements LOG{
	
	/**
	 * Given to forcedLog as the calling class name, so log4j can skip this wrapper's frames when
	 * it finds the caller location printed by %L.
	 */
	static final String FQCN = TxnLogger.class.getName() + ".";
	/**
	 * Built when this class loads. Its constructor may reconfigure log4j, so the first use of
	 * TxnLogger can set up all appenders.
	 */
	private static TxnLoggerFactory logFactory = new TxnLoggerFactory();
	/**
	 * Public, static and shared by every logger; only the one-argument logSQL reads it.
	 */
	public static boolean isSqlEnabled = true;
	
	protected TxnLogger(String name) {
		super(name);
	}
	
	public static Logger getLogger(String name) {
		// If the repository already holds a logger of this name, log4j returns that one whatever
		// its class; the factory is used only for new names.
		return Logger.getLogger(name, logFactory);
	}
	
	public static Logger getLoggerClass(Class<?> clazz) {
		return Logger.getLogger( clazz.getName(), logFactory );
	}
	
    public void checkErrorThrowable(Throwable t) {
       // OutOfMemoryError is a VirtualMachineError, so the cast holds in both cases; null and any
       // other throwable are ignored.
       if (t instanceof VirtualMachineError || t instanceof OutOfMemoryError) {
           SystemError.printSystemError((VirtualMachineError)t);
       }
    }
	
    @Override
	public void debug(Object message, Throwable t) {
	   // For example, with the effective level at INFO, DEBUG.isGreaterOrEqual(INFO) is false and
	   // nothing is written.
	   if (repository.isDisabled( Level.DEBUG_INT)) { return; }
	     checkErrorThrowable(t);
	     if (Level.DEBUG.isGreaterOrEqual(this.getEffectiveLevel())) {
	      forcedLog(FQCN, Level.DEBUG, message, t);
	  }
	}
	
	@Override
	public void debug(Object message) {
	   if (repository.isDisabled( Level.DEBUG_INT)) { return; }
	     // A throwable passed as the message is checked, but it is logged with a null throwable,
	     // so this call attaches no stack trace.
	     if (message instanceof Throwable) {
	         checkErrorThrowable( (Throwable) message);
	     }
	     if (Level.DEBUG.isGreaterOrEqual(this.getEffectiveLevel())) {
	      forcedLog(FQCN, Level.DEBUG, message, null);
	  }
	}
	
	@Override
	public void info(Object message, Throwable t) {
	   if (repository.isDisabled( Level.INFO_INT)) { return; }
	     checkErrorThrowable(t);
	     if (Level.INFO.isGreaterOrEqual(this.getEffectiveLevel())) {
	      forcedLog(FQCN, Level.INFO, message, t);
	  }
	}
	
	@Override
	public void info(Object message) {
	   if (repository.isDisabled( Level.INFO_INT)) { return; }
	     if (message instanceof Throwable) {
	         checkErrorThrowable( (Throwable) message);
	     }
	     if (Level.INFO.isGreaterOrEqual(this.getEffectiveLevel())) {
	      forcedLog(FQCN, Level.INFO, message, null);
	  }
	}
	
	@Override
	public void warn(Object message, Throwable t) {
	   if (repository.isDisabled( Level.WARN_INT)) { return; }
	     checkErrorThrowable(t);
	     if (Level.WARN.isGreaterOrEqual(this.getEffectiveLevel())) {
	      forcedLog(FQCN, Level.WARN, message, t);
	  }
	}
	
	@Override
	public void warn(Object message) {
	   if (repository.isDisabled( Level.WARN_INT)) { return; }
	     if (message instanceof Throwable) {
	         checkErrorThrowable( (Throwable) message);
	     }
	     if (Level.WARN.isGreaterOrEqual(this.getEffectiveLevel())) {
	      forcedLog(FQCN, Level.WARN, message, null);
	  }
	 }
	
	 @Override
	public void error(Object message, Throwable t) {
	   if (repository.isDisabled( Level.ERROR_INT)) { return; }
	    if (t instanceof VirtualMachineError) {
	          SystemError.printSystemError( (VirtualMachineError) t);
	    }
	     checkErrorThrowable(t);
	     if (Level.ERROR.isGreaterOrEqual(this.getEffectiveLevel())) {
	         forcedLog(FQCN, Level.ERROR, message, t);
	  }
	}
	
	@Override
	public void error(Object message) {
	   if (repository.isDisabled( Level.ERROR_INT)) { return; }
	       if (message instanceof Throwable) {
	           checkErrorThrowable( (Throwable) message);
	       }
	      if (Level.ERROR.isGreaterOrEqual(this.getEffectiveLevel())) {
	       forcedLog(FQCN, Level.ERROR, message, null);
	  }
	 }
	 
	@Override
	public void fatal(Object message, Throwable t) {
	   if (repository.isDisabled( Level.FATAL_INT)) { return; }
	     checkErrorThrowable(t);
	     if (Level.FATAL.isGreaterOrEqual(this.getEffectiveLevel())) {
	      forcedLog(FQCN, Level.FATAL, message, t);
	  }
	}
	
	@Override
	public void fatal(Object message) {
	   if (repository.isDisabled( Level.FATAL_INT)) { return; }
	     if (message instanceof Throwable) {
	         checkErrorThrowable( (Throwable) message);
	     }
	     if (Level.FATAL.isGreaterOrEqual(this.getEffectiveLevel())) {
	      forcedLog(FQCN, Level.FATAL, message, null);
	  }
	}
	
	/**
	 * Writes at INFO without the repository or level checks, so only isSqlEnabled can silence it.
	 */
	public void logSQL(Object message) {
		if (isSqlEnabled) {
			forcedLog(FQCN, Level.INFO, message, null);
		}
	}
	
	public void logSQL(Object message, Throwable t) {
		// Always written at ERROR, whatever isSqlEnabled and the level settings are.
		forcedLog(FQCN, Level.ERROR, message, t);
	}
	
	public void send(Object message) {
		forcedLog(FQCN, Level.INFO, message, null);
	}
	
	public void send(Object message, Throwable t) {
		forcedLog(FQCN, Level.INFO, message, t);
	}
	
	/**
	 * Both trace answers are fixed and ignore configuration: false here, true in isTraceEnabled.
	 */
	@Override
	public boolean traceEnable() {
		return false;
	}
	
	@Override
	public boolean isTraceEnabled() {
		return true;
	}
	
	@Override
	public boolean isErrorEnabled() {
		return isEnabledFor(Level.ERROR);
	}
	
	@Override
	public boolean isWarnEnabled() {
		return isEnabledFor(Level.WARN);
	}
}
