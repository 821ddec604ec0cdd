/*
 * An InputStream wrapper that keeps the name of the resource it reads.
 */
package com.evmeto.framework.component.util.io;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * classpath资源的输入流，记住资源名称
 */
public class ResourceInputStream extends FilterInputStream {

	private String resourceName;

	public ResourceInputStream(String resourceName, InputStream is) {
		super(is);
		this.resourceName = resourceName;
	}

	public String getResourceName() {
		return resourceName;
	}

	@Override
	public String toString() {
		// Shows the resource name, which is handy in error messages.
		return resourceName;
	}
}
