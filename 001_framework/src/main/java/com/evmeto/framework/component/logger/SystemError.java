/*
 * Writes a VirtualMachineError and its stack trace straight to standard error.
 */
package com.evmeto.framework.component.logger;

/**
 * 虚拟机错误(如内存溢出)发生时，日志系统自身可能无法工作，直接输出到标准错误
 */
public class SystemError {

	public static void printSystemError(VirtualMachineError e) {
		System.err.println("系统错误: " + e);
		e.printStackTrace(System.err);
	}
}
