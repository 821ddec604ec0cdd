/*
 * Concrete DataBus subclass that adds nothing to its parent except a serialVersionUID.
 */
package com.evmeto.framework.component.context;

/**
 * DataBus实现类
 *
 */
public class HashDataBus extends DataBus {
	private static final long serialVersionUID = 200511110101002001L;
}
