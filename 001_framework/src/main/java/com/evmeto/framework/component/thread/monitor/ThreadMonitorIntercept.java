/*
 * AspectJ advice methods that open a ThreadDaoMonitor record before a join point and close it
 * afterwards.
 */
package com.evmeto.framework.component.thread.monitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class ThreadMonitorIntercept {
	public void doAfter(JoinPoint jp) { // Advice
		stopMonitor(jp);
	}

	public Object doAround(ProceedingJoinPoint pjp) throws Throwable { // Advice
		startMonitor(pjp);
		// If proceed throws, the stop below is skipped, and the record stays open unless
		// doThrowing or doAfter also runs.
		Object retVal = pjp.proceed();
		stopMonitor(pjp);
		return retVal;
	}

	public void doBefore(JoinPoint jp) { // Advice
		startMonitor(jp);
	}

	public void doThrowing(JoinPoint jp, Throwable ex) { // Advice
		stopMonitor(jp);
	}

	private void startMonitor(JoinPoint jp) {
		// Action code is the target's class name plus the method name, e.g. "a.B.save".
		ThreadDaoMonitor.startMonitor(jp.getTarget().getClass().getName() + "." + jp.getSignature().getName());
	}

	private void stopMonitor(JoinPoint jp) {
		ThreadDaoMonitor.stopMonitor();
	}
}
