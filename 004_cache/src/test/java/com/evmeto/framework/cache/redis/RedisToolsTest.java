/*
 * Checks the Redis helper and the publish/subscribe beans against a server from the RedisServer
 * class rule. That rule is shared by both tests, and each test makes and closes its own pool. The
 * first test stores a bean as a hash, then checks the raw key, its TTL and the typed read-back.
 * The second wires the publisher and subscriber in a Spring context over one pool. It checks
 * delivery, and that pool connections come back after unsubscribing and after Redis kills the
 * clients.
 */
package com.evmeto.framework.cache.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evmeto.framework.cache.RCache;
import com.evmeto.framework.cache.RedisServer;
import com.evmeto.framework.cache.impl.DajiaJedisPool;
import com.evmeto.framework.cache.impl.RedisClient;
import com.evmeto.framework.cache.redis.key.CacheModule;
import com.evmeto.framework.cache.redis.key.CacheScope;
import com.evmeto.framework.cache.redis.key.KeyKit;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.exceptions.JedisConnectionException;

public class RedisToolsTest {

	@ClassRule
	public static RedisServer redis = new RedisServer();

	public static class Person {
		private String name;
		private int age;
		private Long id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	@Test
	public void beansAreKeptAsHashesUnderFormattedKeys() throws Exception {
		DajiaJedisPool pool = redis.pool(8);
		RCache cache = new RedisClient(pool);
		RedisHelper helper = RedisToolsManager.getInstance().getRedisHelper(cache);
		Person p = new Person();
		p.setName("wang");
		p.setAge(30);
		helper.setHashCache("p1", p);

		// The helper stores short key "p1" under the key KeyKit builds from the PLATFORM module,
		// the CACHE scope and a "hash:" prefix, so the test rebuilds that key to read the hash
		// directly.
		String key = KeyKit.formatKey(CacheModule.PLATFORM, CacheScope.CACHE, "hash:p1");
		assertEquals("wang", cache.hget(key, "name"));
		// A TTL of -1 means the key exists with no expiry, so plain setHashCache sets none.
		assertEquals(-1L, cache.ttl(key).longValue());
		Person back = helper.getHashCache("p1", Person.class);
		assertEquals("wang", back.getName());
		assertEquals(30, back.getAge());
		// The already formatted key is accepted here as well, and age comes back as an Integer
		// rather than the stored string.
		assertEquals(Integer.valueOf(30), helper.getHashCacheField(key, "age"));
		assertEquals(Arrays.asList("wang", 30), helper.getHashCacheFields("p1", "name", "age"));

		// Writing the raw string "31" through the cache shows getHashCache converts hash strings
		// into the bean's int field.
		cache.hset(key, "age", "31");
		assertEquals(31, helper.getHashCache(key, Person.class).getAge());

		helper.setHashCacheWithExpire("p2", p);
		String key2 = KeyKit.formatKey(CacheModule.PLATFORM, CacheScope.CACHE, "hash:p2");
		// The default expiry is about one day; the 10 seconds of slack cover time passing between
		// the set and the ttl call.
		assertTrue(cache.ttl(key2) > 24 * 3600 - 10);
		helper.setHashCacheWithExpire("p3", p, 50);
		assertTrue(cache.ttl(KeyKit.formatKey(CacheModule.PLATFORM, CacheScope.CACHE, "hash:p3")) <= 50);

		assertNotNull(RedisToolsManager.getInstance().getRedisAccess(cache));
		assertNotNull(RedisToolsManager.getInstance().getRedisLock(cache));
		pool.close();
	}

	@Test
	public void publishedMessagesReachTheSubscriber() throws Exception {
		AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
		DajiaJedisPool pool = redis.pool(8);
		// The pool must be registered before refresh, because refresh creates the publisher and
		// subscriber beans that are wired with it.
		ctx.getBeanFactory().registerSingleton("dajiaJedisPool", pool);
		ctx.register(RedisPublisherImpl.class, RedisSubscriberImpl.class);
		ctx.refresh();
		RedisPublisher publisher = ctx.getBean(RedisPublisher.class);
		RedisSubscriber subscriber = ctx.getBean(RedisSubscriber.class);

		final BlockingQueue<String> got = new ArrayBlockingQueue<String>(10);
		JedisPubSub listener = new JedisPubSub() {
			public void onMessage(String channel, String message) {
				got.add(channel + "=" + message);
			}
		};
		subscriber.addJedisSubscriber("k", listener, "news");
		long receivers = 0;
		// Subscribing happens in the background, so an early publish returns 0 receivers and is
		// lost; the loop retries every 50 ms, up to 50 times, until Redis counts one receiver.
		for (int i = 0; i < 50 && receivers == 0; i++) {
			Thread.sleep(50);
			receivers = publisher.pub("k", "news", "hello");
		}
		assertEquals(1, receivers);
		// onMessage runs on the subscriber's thread, so the test waits up to 5 seconds for the
		// queued message.
		assertEquals("news=hello", got.poll(5, TimeUnit.SECONDS));

		subscriber.deleteJedisSubscriber(listener, "news");
		// After unsubscribing, the subscriber's connection may take a moment to return, so this
		// waits for the active count to reach 0.
		for (int i = 0; i < 50 && pool.getNumActive() > 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, pool.getNumActive());
		assertEquals(0L, publisher.pub("k", "news", "again").longValue());

		// Dropped connections, on publish and on a running subscribe, still go back to the pool.
		subscriber.addJedisSubscriber("k", listener, "news");
		// Waits until the new subscription holds a pool connection, so there is a subscribe client
		// to kill.
		for (int i = 0; i < 50 && pool.getNumActive() == 0; i++) {
			Thread.sleep(50);
		}
		try (Jedis admin = new Jedis("127.0.0.1", redis.port)) {
			// CLIENT LIST gives one line per client; for each client whose last command was
			// subscribe or publish, the regex keeps only the addr value and passes it to CLIENT
			// KILL.
			for (String client : admin.clientList().split("\n")) {
				if (client.contains("cmd=subscribe") || client.contains("cmd=publish")) {
					admin.clientKill(client.replaceAll(".* addr=(\\S+) .*", "$1"));
				}
			}
		}
		try {
			// The idle publish connection in the pool was killed, so the next publish must fail
			// instead of reaching anyone.
			publisher.pub("k", "news", "lost");
			fail("publish on a dropped connection");
		} catch (JedisConnectionException e) {
		}
		for (int i = 0; i < 50 && pool.getNumActive() > 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, pool.getNumActive());
		ctx.close();
		pool.close();
	}
}
