/*
 * Starts an in-process ZooKeeper with Curator and writes a db group and an app group under
 * /test/1.0. The configs.* system properties are pointed at it through a delayed loopback
 * forwarder. The test then builds a Spring context with ConfigurationHolder and three annotated
 * beans. It checks that prefixed keys fill typed setters, that a map subclass gets its group's
 * keys, and that only beans marked synchronize follow later changes. The static server and client
 * live for the whole class: startZooKeeper opens them and stopZooKeeper closes them.
 */
package com.evmeto.framework.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.RetryOneTime;
import org.apache.curator.test.TestingServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ConfigurationHolderTest {

	private static TestingServer server;

	private static CuratorFramework client;

	/**
	 * The "db." prefix is taken off each node name, so db.port fills setPort with 3306 converted
	 * to int; untouched has no node and keeps "keep". Without synchronize, later changes are not
	 * applied.
	 */
	@CustomerConfiguration(group = "db", prefix = "db.")
	public static class DbConfig {
		private String url;
		private int port;
		private Long timeout;
		private double ratio;
		private boolean ssl;
		private String untouched = "keep";

		public void setUrl(String url) {
			this.url = url;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public void setTimeout(Long timeout) {
			this.timeout = timeout;
		}

		public void setRatio(double ratio) {
			this.ratio = ratio;
		}

		public void setSsl(boolean ssl) {
			this.ssl = ssl;
		}

		public void setUntouched(String untouched) {
			this.untouched = untouched;
		}
	}

	/**
	 * url is volatile because changes arrive on another thread while the test polls the field in
	 * waitFor.
	 */
	@CustomerConfiguration(group = "db", prefix = "db.", synchronize = true)
	public static class SyncedDbConfig {
		private volatile String url;

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * With no prefix, each node name in the app group becomes a map key as it stands, e.g. "name".
	 */
	@CustomerConfiguration(group = "app", synchronize = true)
	public static class AppMap extends ConfigurationMap {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Creates the node and any missing parents on the first write, and otherwise overwrites its
	 * data, so the same call serves both setup and the later changes.
	 */
	private static void put(String path, String value) throws Exception {
		byte[] data = value.getBytes(StandardCharsets.UTF_8);
		if (client.checkExists().forPath(path) == null) {
			client.create().creatingParentsIfNeeded().forPath(path, data);
		} else {
			client.setData().forPath(path, data);
		}
	}

	@BeforeClass
	public static void startZooKeeper() throws Exception {
		server = new TestingServer();
		client = CuratorFrameworkFactory.newClient(server.getConnectString(), new RetryOneTime(100));
		client.start();
		// These paths line up with configs.env "/test", configs.version "1.0" and the group names
		// in the annotations.
		put("/test/1.0/db/db.url", "jdbc:h2:mem:a");
		put("/test/1.0/db/db.port", "3306");
		put("/test/1.0/db/db.timeout", "5000");
		put("/test/1.0/db/db.ratio", "0.5");
		put("/test/1.0/db/db.ssl", "true");
		put("/test/1.0/app/name", "demo");
		// The beans are given the forwarder's port, not ZooKeeper's, and these properties must be
		// set before any context is built.
		System.setProperty("configs.address", "127.0.0.1:" + slowForwarder(server.getPort()));
		System.setProperty("configs.env", "/test");
		System.setProperty("configs.version", "1.0");
	}

	/**
	 * config-toolkit starts its client before it listens for the connection, so a connection made
	 * at once on loopback is missed and the group waits for ever; the beans' ZooKeeper address is
	 * a forwarder that connects after a short delay, as a server across a network would.
	 */
	private static int slowForwarder(int port) throws Exception {
		ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				Socket client = listener.accept();
				daemon(() -> {
					// Each accepted connection waits 300 ms before dialling ZooKeeper. Replies are
					// piped on a new daemon thread, and requests are piped on this one.
					Thread.sleep(300);
					Socket upstream = new Socket(InetAddress.getLoopbackAddress(), port);
					daemon(() -> pipe(upstream.getInputStream(), client.getOutputStream()));
					pipe(client.getInputStream(), upstream.getOutputStream());
				});
			}
		});
		return listener.getLocalPort();
	}

	interface Work {
		void run() throws Exception;
	}

	/**
	 * Daemon threads keep the forwarder from holding the JVM open; any exception, such as a closed
	 * socket, just ends that thread.
	 */
	private static void daemon(Work work) {
		Thread t = new Thread(() -> {
			try {
				work.run();
			} catch (Exception e) {
				// connection closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static void pipe(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		// read gives -1 at end of stream, which ends the copy; flushing each chunk passes small
		// ZooKeeper packets on without delay.
		for (int n; (n = in.read(buf)) >= 0;) {
			out.write(buf, 0, n);
			out.flush();
		}
	}

	@AfterClass
	public static void stopZooKeeper() throws Exception {
		client.close();
		server.close();
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 seconds), and returns without failing, so a
	 * timeout shows up in the assertions that follow.
	 */
	private static void waitFor(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 100 && !check.call(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void beansAreFilledFromTheirGroupAndFollowChanges() throws Exception {
		AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(ConfigurationHolder.class,
				DbConfig.class, SyncedDbConfig.class, AppMap.class);
		DbConfig db = ctx.getBean(DbConfig.class);
		assertEquals("jdbc:h2:mem:a", db.url);
		assertEquals(3306, db.port);
		assertEquals(Long.valueOf(5000), db.timeout);
		assertEquals(0.5, db.ratio, 0);
		assertTrue(db.ssl);
		assertEquals("keep", db.untouched);
		AppMap app = ctx.getBean(AppMap.class);
		assertEquals("demo", app.get("name"));

		SyncedDbConfig synced = ctx.getBean(SyncedDbConfig.class);
		assertEquals("jdbc:h2:mem:a", synced.url);
		put("/test/1.0/db/db.url", "jdbc:h2:mem:b");
		put("/test/1.0/app/name", "renamed");
		waitFor(() -> "jdbc:h2:mem:b".equals(synced.url) && "renamed".equals(app.get("name")));
		assertEquals("jdbc:h2:mem:b", synced.url);
		assertEquals("renamed", app.get("name"));
		// DbConfig lacks synchronize, so it keeps the first url after the change.
		assertEquals("jdbc:h2:mem:a", db.url);
		ctx.close();
	}
}
