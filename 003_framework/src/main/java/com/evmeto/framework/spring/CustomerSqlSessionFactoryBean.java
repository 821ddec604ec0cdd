/*
 * Subclass of the MyBatis SqlSessionFactoryBean whose setup hook simply delegates to the parent.
 */
package com.evmeto.framework.spring;

import org.mybatis.spring.SqlSessionFactoryBean;

/**
 * 不用的类型
 * 
 */
@Deprecated
public class CustomerSqlSessionFactoryBean extends SqlSessionFactoryBean {

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
	}
}
