package com.evmeto.framework.component.context.unmodifiable;

/**
 * 对一个对象, 标记接口<code>Unmodifiable</code>表示该对象不可被修改.
 * <p>
 * 系统提供的可供标记的对象实际都是由原对象根据接口标记类根据需要改装获得, 不对源对象产生任何影响.
 * 所以如果在创建时, <code>Read-only Object</code>中包含<code>Update-able Object</code>, 
 * 在<code>Update-able Object</code>不进行克隆(<code>clone</code>)操作的情况下, 
 * <code>Update-able Object</code>被更新, 相应的<code>Read-only Object</code>也会被更新. 
 */
public interface Unmodifiable {

}
