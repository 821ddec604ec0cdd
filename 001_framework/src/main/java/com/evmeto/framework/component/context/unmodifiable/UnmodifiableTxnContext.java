package com.evmeto.framework.component.context.unmodifiable;

import com.evmeto.framework.component.context.TxnContext;

/**
 * 一个只读的<code>TxnContext</code>的对象. 系统提供的可供标记的对象实际都是由原对象根据接口标记类根据需要改装获得, 
 * 不对源对象产生任何影响.
 * <p>
 * 如果在创建时, <code>Read-only Object</code>中包含<code>Update-able Object</code>, 
 * 在<code>Update-able Object</code>不进行克隆(<code>clone</code>)操作的情况下, 
 * <code>Update-able Object</code>被更新, 相应的<code>Read-only Object</code>也会被更新.
 * <p>
 * 更新操作由<code>UnmodifiableTxnContextOperator</code>拦截.
 * 
 * @see 	Unmodifiable
 */
public final class UnmodifiableTxnContext 
		extends TxnContext 
		implements Unmodifiable {
	private static final long serialVersionUID = -2000755334142174320L;

	public UnmodifiableTxnContext(TxnContext context) {
		// The state comes from the given context without cloning. Nested updatable objects stay
		// shared with it.
		super(context);
		// The source's exception is taken over while the view still has its own operator, so the
		// read-only operator below captures it.
		setBaseException(context.getBaseException());
		
		// The operator is replaced after construction, so every later call goes through the
		// read-only operator.
		dOperator = new UnmodifiableTxnContextOperator(this);
	}
}
