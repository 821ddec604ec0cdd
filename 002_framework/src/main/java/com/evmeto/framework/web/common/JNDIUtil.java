/*
 * Looks up objects by JNDI name through a single InitialContext created once when the class loads.
 * A failed lookup is logged and returns null instead of throwing.
 */
package com.evmeto.framework.web.common;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class JNDIUtil {
	private static Logger log = Logger.getLogger(JNDIUtil.class);
	private static Context ctx = null;

	static {
		try {
			ctx = new InitialContext();
		} catch (NamingException e) {
			e.printStackTrace();
		}
	}

	public static Object lookup(String jndiName) {
		try {
			return ctx.lookup(jndiName);
		} catch (NamingException e) {
			log.error("Can't look up the JNDI [" + jndiName + "]", e);
			return null;
		}
	}
}
