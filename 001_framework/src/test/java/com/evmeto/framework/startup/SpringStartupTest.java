/*
 * Starts small Spring contexts holding the startup holder, the listener and chosen annotated
 * executor classes, then reads the shared RUN list to see which executors ran and in what order.
 * The expected order is framework level first, then system, then application, with the lower
 * priority number first within a level. A failing executor marked errorBlock = false is skipped. A
 * blocking failure aborts the refresh before any executor adds to RUN, and an annotated bean that
 * is not a StartupExecutor makes the start fail.
 */
package com.evmeto.framework.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evmeto.framework.startup.annotation.SpringStartupExecuter;
import com.evmeto.framework.startup.annotation.SpringStartupHolder;
import com.evmeto.framework.startup.enums.SpringStartupEnum.Level;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class SpringStartupTest {

	/**
	 * Shared by every executor class and every test, and cleared in reset.
	 */
	static final List<String> RUN = new ArrayList<String>();

	@SpringStartupExecuter(level = Level.ApplicationComponent, priority = 1)
	public static class App implements StartupExecutor {
		public void doExecute() {
			RUN.add("app");
		}
	}

	@SpringStartupExecuter(level = Level.ApplicationComponent, priority = 10)
	public static class App10 implements StartupExecutor {
		public void doExecute() {
			RUN.add("app10");
		}
	}

	@SpringStartupExecuter(level = Level.ApplicationComponent, priority = 2)
	public static class App2 implements StartupExecutor {
		public void doExecute() {
			RUN.add("app2");
		}
	}

	@SpringStartupExecuter(level = Level.SystemComponents, priority = 2)
	public static class System2 implements StartupExecutor {
		public void doExecute() {
			RUN.add("system2");
		}
	}

	@SpringStartupExecuter(level = Level.SystemComponents, priority = 1)
	public static class System1 implements StartupExecutor {
		public void doExecute() {
			RUN.add("system1");
		}
	}

	@SpringStartupExecuter(level = Level.FrameworkComponent, priority = 5)
	public static class Framework implements StartupExecutor {
		public void doExecute() {
			RUN.add("framework");
		}
	}

	/**
	 * errorBlock = false lets the start go on when this executor throws.
	 */
	@SpringStartupExecuter(level = Level.FrameworkComponent, priority = 1, errorBlock = false)
	public static class FailingLoose implements StartupExecutor {
		public void doExecute() {
			throw new IllegalStateException("loose");
		}
	}

	/**
	 * Without errorBlock set, a throw here is expected to stop the whole start.
	 */
	@SpringStartupExecuter(level = Level.SystemComponents, priority = 0)
	public static class FailingBlocking implements StartupExecutor {
		public void doExecute() {
			throw new IllegalStateException("blocking");
		}
	}

	/**
	 * Carries the annotation without implementing StartupExecutor.
	 */
	@SpringStartupExecuter(level = Level.SystemComponents, priority = 0)
	public static class NotAnExecutor {
	}

	@Before
	public void reset() {
		RUN.clear();
		SpringStartupManager m = SpringStartupManager.getInstance();
		m.getFrameWorkRs().clear();
		m.getSystemRs().clear();
		m.getApplicationRs().clear();
	}

	private static AnnotationConfigApplicationContext start(Class<?>... executors) {
		AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
		ctx.register(SpringStartupHolder.class, SpringStartupListener.class);
		ctx.register(executors);
		// The executors run during refresh, so start returns only after they have run or a failure
		// has been thrown.
		ctx.refresh();
		return ctx;
	}

	@Test
	public void executorsRunByLevelThenPriorityAndLooseFailuresAreSkipped() {
		AnnotationConfigApplicationContext ctx = start(App10.class, App.class, App2.class, System2.class, System1.class,
				Framework.class, FailingLoose.class);
		// Priorities 1, 2 and 10 sort as numbers, so app10 comes last rather than between app and
		// app2.
		assertEquals("[framework, system1, system2, app, app2, app10]", RUN.toString());
		ctx.close();
	}

	@Test
	public void blockingFailureStopsTheStart() {
		try {
			start(FailingBlocking.class, App.class);
			fail();
		} catch (RuntimeException e) {
			// The refresh wraps the executor's exception, so the message is read from the cause.
			assertTrue(String.valueOf(e.getCause()), e.getCause().getMessage().equals("blocking"));
		}
		assertTrue(RUN.isEmpty());
	}

	@Test
	public void annotatedBeanThatIsNoExecutorFails() {
		try {
			start(NotAnExecutor.class);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("StartupExecutor"));
		}
	}
}
