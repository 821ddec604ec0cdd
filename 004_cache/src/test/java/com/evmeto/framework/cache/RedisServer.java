/*
 * JUnit rule that runs a redis-server child process on a free loopback port for one test class. It
 * polls PING until the server answers, then destroys the process after the class.
 */
package com.evmeto.framework.cache;

import com.evmeto.framework.cache.impl.DajiaJedisPool;

import java.io.File;
import java.net.ServerSocket;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.junit.rules.ExternalResource;

import redis.clients.jedis.Jedis;

/**
 * Starts Debian's redis-server as a child process on a free loopback port for a test class, and
 * stops it afterwards.
 */
public class RedisServer extends ExternalResource {

	private Process process;

	public int port;

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the OS pick a free port; the socket is closed so the server can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// An empty save setting and appendonly no turn persistence off; output goes to
		// target/redis.log.
		process = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
				"--save", "", "--appendonly", "no").redirectErrorStream(true).redirectOutput(new File("target/redis.log"))
				.start();
		// At most 100 attempts, sleeping 100 ms only after a failed connection, so about ten
		// seconds.
		for (int i = 0; i < 100; i++) {
			try (Jedis jedis = new Jedis("127.0.0.1", port)) {
				if ("PONG".equals(jedis.ping())) {
					return;
				}
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("redis-server did not start");
	}

	@Override
	protected void after() {
		process.destroy();
	}

	/**
	 * Every pool built here connects to this server with a 2000 ms timeout.
	 */
	public DajiaJedisPool pool(int maxIdle) {
		GenericObjectPoolConfig config = new GenericObjectPoolConfig();
		config.setMaxIdle(maxIdle);
		return new DajiaJedisPool(config, "127.0.0.1", port, 2000);
	}
}
