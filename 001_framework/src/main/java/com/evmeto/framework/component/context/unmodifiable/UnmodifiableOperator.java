package com.evmeto.framework.component.context.unmodifiable;

import com.evmeto.framework.component.context.Operator;

/**
 * 只读的<code>DataBus</code>操作接口的标记.
 * <p>
 * 如果在创建时, <code>Read-only Object</code>中包含<code>Update-able Object</code>, 
 * 在<code>Update-able Object</code>不进行克隆(<code>clone</code>)操作的情况下, 
 * <code>Update-able Object</code>被更新, 相应的<code>Read-only Object</code>也会被更新.
 * 
 * @see 	Unmodifiable
 */
public interface UnmodifiableOperator 
		extends Operator {

}
