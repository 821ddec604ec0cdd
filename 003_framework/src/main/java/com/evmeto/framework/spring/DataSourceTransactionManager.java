/*
 * Spring JDBC transaction manager that chooses master or slave from the transaction definition's
 * name when a transaction begins, and records the choice through CustomerContextHolder before the
 * parent's begin logic runs.
 */
package com.evmeto.framework.spring;

import com.evmeto.framework.web.resouces.datasource.CustomerContextHolder;

import org.springframework.transaction.TransactionDefinition;

@Deprecated
public class DataSourceTransactionManager extends org.springframework.jdbc.datasource.DataSourceTransactionManager {
	@Override
	protected void doBegin(Object transaction, TransactionDefinition definition) {
		String fullName = definition.getName();
		// A definition with no name is routed to master.
		if (null == fullName) {
			CustomerContextHolder.setCustomerType("master");
		} else {
			// 方法名
			String name = "";
			// Keeps only the text after the last dot, so com.x.UserService.getUser becomes getUser
			// and then matches the slave prefixes.
			if (fullName.lastIndexOf(".") != -1) {
				name = fullName.substring(fullName.lastIndexOf(".") + 1, fullName.length());
			} else {
				name = fullName;
			}
			// 以下开头的 跳转主库
			if (name.toLowerCase().startsWith("add") || name.toLowerCase().startsWith("insert")
					|| name.toLowerCase().startsWith("delete") || name.toLowerCase().startsWith("update")
					|| name.toLowerCase().startsWith("modeify") || name.toLowerCase().startsWith("trans")) {
				CustomerContextHolder.setCustomerType("master");
			} else if (name.toLowerCase().startsWith("find") || name.toLowerCase().startsWith("list")
					|| name.toLowerCase().startsWith("get")) {
				// 以下开头的 跳转从库
				CustomerContextHolder.setCustomerType("slave");
			} else {
				// 其他方法跳转主库
				CustomerContextHolder.setCustomerType("master");
			}
		}

		// The choice is recorded before delegating, so it is already set when the parent's doBegin
		// acquires the connection.
		super.doBegin(transaction, definition);
	}
}
