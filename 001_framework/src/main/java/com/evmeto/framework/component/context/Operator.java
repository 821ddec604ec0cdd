package com.evmeto.framework.component.context;

/**
 * 数据操作接口
 *
 */
public interface Operator {
}
