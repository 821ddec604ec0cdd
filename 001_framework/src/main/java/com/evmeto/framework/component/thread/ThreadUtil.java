/*
 * Builds "class(method:line) - " labels from the current thread's stack for log and trace
 * messages.
 */
package com.evmeto.framework.component.thread;

public class ThreadUtil {

    /**
     * Index 3 skips getStackTrace, this method and its direct caller, so the label names the
     * caller's caller; when ThreadMonitor.startMonitor calls this, the label names whoever called
     * startMonitor. Stacks of 3 frames or fewer give "".
     */
    public static String getTraceInfo() {
        StackTraceElement[] list = Thread.currentThread().getStackTrace();
        if (list.length > 3) {
            StackTraceElement e = list[3];
            return e.getClassName() + "(" + e.getMethodName() + ":"
                    + e.getLineNumber() + ")" + " - ";
        } else {
            return "";
        }
    }

    public static String getSQLTraceInfo() {
        StackTraceElement[] list = Thread.currentThread().getStackTrace();
        StringBuilder buf = new StringBuilder();
        // Frames 0 to 13 are skipped and only frames of com.evmeto. classes are kept, one per
        // line; stacks of 15 frames or fewer give "".
        if (list.length > 15) {
        	for(int i = 14; i < list.length; i++) {
        		StackTraceElement e = list[i];
        		if(e.getClassName().startsWith("com.evmeto.")){
        			buf.append(e.getClassName() + "(" + e.getMethodName() + ":"
                            + e.getLineNumber() + ")" + " - \n");
        		}
        	}
            return buf.toString();
        } else {
            return "";
        }
    }
}
