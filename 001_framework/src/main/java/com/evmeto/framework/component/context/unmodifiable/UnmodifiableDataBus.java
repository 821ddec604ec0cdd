package com.evmeto.framework.component.context.unmodifiable;

import com.evmeto.framework.component.context.DataBus;

/**
 * 一个只读的<code>DataBus</code>的对象. 系统提供的可供标记的对象实际都是由原对象根据接口标记类根据需要改装获得, 
 * 不对源对象产生任何影响.
 * <p>
 * 如果在创建时, <code>Read-only Object</code>中包含<code>Update-able Object</code>, 
 * 在<code>Update-able Object</code>不进行克隆(<code>clone</code>)操作的情况下, 
 * <code>Update-able Object</code>被更新, 相应的<code>Read-only Object</code>也会被更新.
 * <p>
 * 更新操作由<code>UnmodifiableDataBusOperator</code>拦截并抛出异常.
 * 
 * @see 	Unmodifiable
 */
public final class UnmodifiableDataBus 
		extends DataBus 
		implements Unmodifiable {
	private static final long serialVersionUID = -9198009218611616937L;

	/**
	 * 用一个<code>DataBus</code>的对象作为<code>UnmodifiableDataBus</code>
	 * 的构造对象, 根据接口标记类根据需要对构造对象内容进行改装以获得只读的设定.
	 */
	public UnmodifiableDataBus(DataBus dataObject) {
		// The contents come from the given object without cloning. Changes to nested updatable
		// objects therefore still show through.
		super(dataObject);	
		
		// All access goes through the read-only operator, which throws DATABUS_MODIFIABLE_ERROR on
		// every update.
		dOperator = new UnmodifiableDataBusOperator(this);
	}
}
