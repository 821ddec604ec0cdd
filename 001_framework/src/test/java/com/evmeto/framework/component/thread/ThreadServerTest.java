/*
 * Drives the thread server framework through ThreadManager and ThreadPort: a single-threaded
 * server keyed by name, its replacement and shutdown, interruption, a multi-worker server, and a
 * block server that holds requests until blockExecute releases them, plus SingleThreadPool
 * replacing one background thread with another. Server code reports by appending to the shared
 * SEEN list and setting serverThread and finished, which the test thread polls with waitFor.
 */
package com.evmeto.framework.component.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evmeto.framework.component.thread.single.SingleThread;
import com.evmeto.framework.component.thread.single.SingleThreadPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;

public class ThreadServerTest {

	/**
	 * A thread-safe list, since server threads add to it while the test thread reads it.
	 */
	static final List<Object> SEEN = new CopyOnWriteArrayList<Object>();

	/**
	 * volatile because it is written on a server thread and read on the test thread, as finished
	 * is.
	 */
	static volatile Thread serverThread;

	static volatile boolean finished;

	public static class Collector extends ThreadServer {
		protected void init(Object parameter) {
			serverThread = Thread.currentThread();
		}

		protected void finit() {
			finished = true;
		}

		protected void doService(Object request) throws Exception {
			// A slow request keeps the server busy for 200 ms so a replacement can register while
			// it runs.
			if ("slow".equals(request)) {
				Thread.sleep(200);
			}
			// Entries read parameter:request, e.g. p:3.
			SEEN.add(getParameter() + ":" + request);
		}
	}

	/**
	 * A different class under the same name forces ThreadManager to replace the server instead of
	 * reusing it.
	 */
	public static class OtherCollector extends Collector {
	}

	public static class Workers extends MThreadServer {
		public Workers(Integer count) {
			super(count);
		}

		protected void init(Object parameter) {
		}

		protected void finit() {
		}

		protected void doService(Object request) throws Exception {
			Thread.sleep(20);
			SEEN.add(request);
		}
	}

	public static class Batch extends BlockThreadServer {
		public Batch(Integer count) {
			super(count);
		}

		protected void init(Object parameter) {
		}

		protected void finit() {
		}

		protected void doService(Object request) throws Exception {
			Thread.sleep(20);
			SEEN.add(request);
		}
	}

	/**
	 * Polls every 10 ms for up to 200 rounds, about two seconds; it never fails on its own, the
	 * assertion after it does.
	 */
	static void waitFor(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 200 && !check.call(); i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void requestsReachTheServerInOrderUntilItStops() throws Exception {
		SEEN.clear();
		ThreadPort port = ThreadManager.startServer("collector", Collector.class, "p", "test server");
		for (int i = 0; i < 5; i++) {
			port.callServiceNoRes(i);
		}
		waitFor(() -> SEEN.size() == 5);
		// One server thread takes requests in the order they were sent.
		assertEquals("[p:0, p:1, p:2, p:3, p:4]", SEEN.toString());
		assertSame(port, ThreadManager.getInstance().getPort("collector"));
		// Starting the same name with the same class returns the running port instead of a new
		// server.
		assertSame(port, ThreadManager.startServer("collector", Collector.class, "p", "again"));

		Thread first = serverThread;
		// the replaced server is still busy when the new one registers
		port.callServiceNoRes("slow");
		ThreadPort other = ThreadManager.startServer("collector", OtherCollector.class, "q", "replacement");
		assertNotSame(port, other);
		other.callServiceNoRes("x");
		waitFor(() -> SEEN.contains("q:x"));
		assertTrue(SEEN.contains("q:x"));

		// the replaced server ends without taking the new server's registration with it
		first.join(2000);
		// After the old thread ends, the name still maps to the new port.
		assertSame(other, ThreadManager.getInstance().getPort("collector"));
		finished = false;
		other.stopService();
		// stopService runs finit and removes the registration.
		waitFor(() -> finished && ThreadManager.getInstance().getPort("collector") == null);
		assertNull(ThreadManager.getInstance().getPort("collector"));
		assertTrue(finished);
	}

	@Test
	public void anInterruptEndsTheServer() throws Exception {
		serverThread = null;
		finished = false;
		ThreadManager.startServer("interrupted", Collector.class, "p", "interrupted server");
		waitFor(() -> serverThread != null && ThreadManager.getInstance().getPort("interrupted") != null);
		// An interrupt ends the server loop; finit still runs and the name is unregistered.
		serverThread.interrupt();
		serverThread.join(2000);
		assertTrue(!serverThread.isAlive());
		assertTrue(finished);
		assertNull(ThreadManager.getInstance().getPort("interrupted"));
	}

	@Test
	public void workerPoolsAndBlockingBatches() throws Exception {
		SEEN.clear();
		ThreadPort workers = ThreadManager.startServer("workers", Workers.class, null, "pool", 3);
		for (int i = 0; i < 6; i++) {
			workers.callServiceNoRes(i);
		}
		waitFor(() -> SEEN.size() == 6);
		assertEquals(6, SEEN.size());
		// a close while the server waits for a request leaves it serving
		workers.close();
		workers.callServiceNoRes(6);
		waitFor(() -> SEEN.size() == 7);
		assertEquals(7, SEEN.size());
		workers.stopService();

		SEEN.clear();
		ThreadPort batch = ThreadManager.startServer("batch", Batch.class, null, "batch", 2);
		// another block server with its own worker count
		ThreadPort wide = ThreadManager.startServer("wide", Batch.class, null, "batch", 5);
		for (int i = 0; i < 4; i++) {
			batch.callServiceNoRes("b" + i);
		}
		// Requests to a block server are held until blockExecute, so nothing is seen after 100 ms.
		Thread.sleep(100);
		assertTrue(SEEN.isEmpty());
		blockExecuteWithin(batch);
		assertEquals(4, SEEN.size());
		// blockExecute returns only after the held rows are served, and the block is then no
		// longer running.
		assertTrue(!batch.is_blockRunning());
		// a row put after the close waits for the next blockExecute
		batch.callServiceNoRes("late");
		Thread.sleep(100);
		assertEquals(4, SEEN.size());
		blockExecuteWithin(batch);
		assertTrue(SEEN.contains("late"));
		// batches back to back: rows queued the moment the previous blockExecute returned
		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < 3; j++) {
				batch.callServiceNoRes(i + "-" + j);
			}
			blockExecuteWithin(batch);
			assertTrue(!batch.is_blockRunning());
			// Five rows came before the loop (b0 to b3 and late), so after round i the total is 5
			// + 3(i+1), e.g. 8 after the first round.
			assertEquals(5 + 3 * (i + 1), SEEN.size());
		}
		batch.stopService();
		wide.stopService();

		// close may run before blockExecute has begun to wait
		ThreadPort early = new ThreadPort() {
			// block calls close before the inherited block, so the wait starts with the close
			// already done.
			public void block() {
				close();
				super.block();
			}
		};
		early.startService("early", new Batch(1));
		blockExecuteWithin(early);
	}

	/**
	 * Runs blockExecute on a daemon thread so a hang cannot keep the JVM alive, and fails if it
	 * has not returned within two seconds; exceptions from it are ignored.
	 */
	static void blockExecuteWithin(ThreadPort port) throws Exception {
		Thread caller = new Thread(() -> {
			try {
				port.blockExecute();
			} catch (Exception e) {
			}
		});
		caller.setDaemon(true);
		caller.start();
		caller.join(2000);
		assertTrue("blockExecute did not return", !caller.isAlive());
	}

	/**
	 * A background task that appends its name about every 20 ms, showing which instance is still
	 * running.
	 */
	public static class Ticker extends SingleThread {
		final String name;

		Ticker(String name) {
			this.name = name;
		}

		protected void init() {
		}

		public String getDescription() {
			return name;
		}

		protected void doService() throws InterruptedException {
			SEEN.add(name);
			Thread.sleep(20);
		}
	}

	@Test
	public void aNewSingleThreadReplacesTheOlderOne() throws Exception {
		SEEN.clear();
		Ticker first = new Ticker("first");
		SingleThreadPool.addThread(first);
		waitFor(() -> SEEN.contains("first"));
		Thread.sleep(5);
		Ticker second = new Ticker("second");
		// Adding a second Ticker is expected to stop the first.
		SingleThreadPool.addThread(second);
		waitFor(() -> SEEN.contains("second"));
		Thread.sleep(100);
		// SEEN is cleared after a pause so only ticks from then on count, and only second may
		// appear among them.
		SEEN.clear();
		Thread.sleep(100);
		assertTrue(SEEN.toString(), SEEN.contains("second") && !SEEN.contains("first"));
		// The pool is left holding a single thread.
		assertEquals(1, SingleThreadPool.getInstnace().getThreadList().size());
		SingleThreadPool.stopThread();
	}
}
