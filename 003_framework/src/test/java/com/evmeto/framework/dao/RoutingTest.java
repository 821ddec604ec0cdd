/*
 * Tests the framework's read/write routing. The advices and the routing transaction manager are
 * expected to record a master or slave marker in thread-local state before the target runs. Each
 * test then reads that marker back, through the DAO's return value, the thread variable or the
 * transaction callback. clear() resets both thread-local holders after every test, so a marker
 * left by one test cannot decide the next.
 */
package com.evmeto.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evmeto.framework.dao.advices.MysqlProxyAdvice;
import com.evmeto.framework.dao.annotation.MasterDatabase;
import com.evmeto.framework.spring.CustomerSqlSessionFactoryBean;
import com.evmeto.framework.spring.DataSourceTransactionManager;
import com.evmeto.framework.web.resouces.datasource.CustomerContextHolder;
import com.evmeto.framework.web.resouces.datasource.DataSourceAdvice;
import com.evmeto.util.thread.ThreadUtil;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.After;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.transaction.support.TransactionTemplate;

public class RoutingTest {

	public interface UserDao {
		@MasterDatabase
		String saveUser(String name);

		String findUser(String name);

		String listUsers();

		String addUser();

		String Insert();
	}

	/**
	 * Every method but saveUser returns the customer type seen while it runs, which shows what the
	 * advice set before the call.
	 */
	public static class UserDaoImpl implements UserDao {
		public String saveUser(String name) {
			return "saved " + name;
		}

		public String findUser(String name) {
			return CustomerContextHolder.getCustomerType();
		}

		public String listUsers() {
			return CustomerContextHolder.getCustomerType();
		}

		public String addUser() {
			return CustomerContextHolder.getCustomerType();
		}

		public String Insert() {
			return CustomerContextHolder.getCustomerType();
		}
	}

	/**
	 * JUnit reuses the worker thread, so both thread-local markers are removed here.
	 */
	@After
	public void clear() {
		ThreadUtil.removeThreadVariable("sqlProxyDatabase");
		CustomerContextHolder.clearCustomerType();
	}

	/**
	 * Wraps a fresh target in an interface-based Spring proxy; the cast lets one helper take
	 * either advice.
	 */
	private static UserDao proxy(Object advice) {
		ProxyFactory factory = new ProxyFactory(new UserDaoImpl());
		factory.addInterface(UserDao.class);
		factory.addAdvice((org.aopalliance.aop.Advice) advice);
		return (UserDao) factory.getProxy();
	}

	@Test
	public void masterDatabaseAnnotationMarksTheThread() {
		// The test expects the annotation alone to put "master" into the thread variable, and the
		// call still returns the target's own result.
		UserDao dao = proxy(new MysqlProxyAdvice());
		assertEquals("saved li", dao.saveUser("li"));
		assertEquals("master", ThreadUtil.getThreadVariable("sqlProxyDatabase"));
	}

	@Test
	public void unannotatedMethodLeavesNoMark() {
		// An unannotated method must leave the variable unset, not write "slave".
		proxy(new MysqlProxyAdvice()).findUser("x");
		assertNull(ThreadUtil.getThreadVariable("sqlProxyDatabase"));
	}

	@Test
	public void methodNamesChooseTheDataSourceAndNormalReturnClearsIt() {
		// Expected mapping: find/list names give "slave", add/Insert give "master", and after a
		// normal return the holder is null again.
		UserDao dao = proxy(new DataSourceAdvice());
		assertEquals("slave", dao.findUser("x"));
		assertEquals("slave", dao.listUsers());
		assertEquals("master", dao.addUser());
		assertEquals("master", dao.Insert());
		assertNull(CustomerContextHolder.getCustomerType());
	}

	@Test
	public void transactionManagerRoutesByTransactionNameAndSessionFactoryBuilds() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive between the separate connections
		// the transactions and the session open.
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:routing;DB_CLOSE_DELAY=-1", "sa", "");
		// The framework's own DataSourceTransactionManager is used; the instance initializer sets
		// the data source before the template runs any transaction.
		TransactionTemplate tx = new TransactionTemplate(new DataSourceTransactionManager() {
			{
				setDataSource(ds);
			}
		});
		// The name is given in the usual class-dot-method form, and the callback reads the type
		// chosen when the transaction began.
		tx.setName("com.example.UserService.FindUser");
		assertEquals("slave", tx.execute(status -> CustomerContextHolder.getCustomerType()));
		tx.setName("com.example.UserService.InsertUser");
		assertEquals("master", tx.execute(status -> CustomerContextHolder.getCustomerType()));
		// A name matching neither read nor write pattern is expected to fall back to "master".
		tx.setName("com.example.UserService.check");
		assertEquals("master", tx.execute(status -> CustomerContextHolder.getCustomerType()));

		CustomerSqlSessionFactoryBean bean = new CustomerSqlSessionFactoryBean();
		bean.setDataSource(ds);
		bean.afterPropertiesSet();
		SqlSessionFactory factory = bean.getObject();
		// The session factory must keep exactly the data source it was given, not a wrapper.
		assertSame(ds, factory.getConfiguration().getEnvironment().getDataSource());
		try (SqlSession session = factory.openSession()) {
			assertEquals("H2", session.getConnection().getMetaData().getDatabaseProductName());
		}
	}
}
