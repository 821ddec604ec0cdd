/*
 * Checks per-thread values and runtime monitoring: ThreadValue ids and flow numbers, the
 * RuntimeData started by ThreadMonitor, and a Spring AOP around advice that wraps DAO finder calls
 * with ThreadDaoMonitor data. UserDaoImpl reports what the advice set up, so its returned string
 * shows the action code and the recorded task.
 */
package com.evmeto.framework.component.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.evmeto.framework.component.context.HashDataBus;
import com.evmeto.framework.component.thread.monitor.ThreadDaoMonitor;
import com.evmeto.framework.component.thread.monitor.ThreadMonitor;
import com.evmeto.framework.component.thread.trace.RuntimeData;
import com.evmeto.framework.component.thread.trace.RuntimeTaskDao;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.ByteArrayResource;

public class MonitorTest {

	public interface UserDao {
		String findUser(String id);
	}

	public static class UserDaoImpl implements UserDao {
		public String findUser(String id) {
			// Relies on the around advice having started DAO monitoring for this thread.
			RuntimeData data = ThreadDaoMonitor.getData();
			data.startDaoTask(RuntimeTaskDao.DAO_TASK, "findUser", "select " + id).stopTask();
			// Joins the action code the advice set with the info of the task just recorded, e.g.
			// the class name plus .findUser, then /select 7.
			return data.getActionCode() + "/" + data.getTasks()[0].getTaskInfo();
		}
	}

	@Test
	public void threadValuesAndRuntimeCounters() throws Exception {
		String id = ThreadValue.getThreadId();
		String flow = ThreadValue.getFlowNo();
		// clear keeps the thread id but assigns a new flow number.
		ThreadValue.clear();
		assertEquals(id, ThreadValue.getThreadId());
		assertNotEquals(flow, ThreadValue.getFlowNo());
		ThreadValue.setUserName("zhao");
		assertEquals("zhao", ThreadValue.getUserName());
		final String[] other = new String[1];
		// Each thread gets its own id.
		Thread t = new Thread(() -> other[0] = ThreadValue.getThreadId());
		t.start();
		t.join();
		assertNotEquals(id, other[0]);

		RuntimeData data = ThreadMonitor.startMonitor("action");
		assertEquals("action", ThreadMonitor.getData().getActionCode());
		// HashDataBus instances built while a monitor runs are counted; the test expects 4 after
		// increasing the count by 1.
		new HashDataBus();
		new HashDataBus();
		assertEquals(4, data.increaseDataBus(1));
		// stopMonitor removes the thread's data, so getData returns null.
		ThreadMonitor.stopMonitor();
		assertNull(ThreadMonitor.getData());
	}

	@Test
	public void interceptAdviceRecordsDaoCalls() {
		// The pointcut matches find methods on types whose names end in Dao, so
		// UserDaoImpl.findUser is wrapped by ThreadMonitorIntercept.doAround.
		String xml = "<beans xmlns='http://www.springframework.org/schema/beans'"
				+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:aop='http://www.springframework.org/schema/aop'"
				+ " xsi:schemaLocation='http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd"
				+ " http://www.springframework.org/schema/aop http://www.springframework.org/schema/aop/spring-aop.xsd'>"
				+ "<bean id='monitor' class='com.evmeto.framework.component.thread.monitor.ThreadMonitorIntercept'/>"
				+ "<bean id='userDao' class='" + UserDaoImpl.class.getName() + "'/>"
				+ "<aop:config><aop:aspect ref='monitor'>"
				+ "<aop:around method='doAround' pointcut='execution(* *..*Dao.find*(..))'/>"
				+ "</aop:aspect></aop:config></beans>";
		GenericXmlApplicationContext ctx = new GenericXmlApplicationContext();
		ctx.load(new ByteArrayResource(xml.getBytes()));
		ctx.refresh();
		// Looked up by interface because the advised bean is a JDK proxy implementing UserDao.
		UserDao dao = ctx.getBean(UserDao.class);
		assertEquals(UserDaoImpl.class.getName() + ".findUser/select 7", dao.findUser("7"));
		// After the call the advice has cleared the DAO monitor data.
		assertNull(ThreadDaoMonitor.getData());
		ctx.close();
	}
}
