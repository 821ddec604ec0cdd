/*
 * Runs RedisClient against a live server from the class rule, checking that each call's stored
 * form reads back and that pooled connections return. A second test hooks the RedisClient logger
 * to see pool warnings.
 */
package com.evmeto.framework.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmeto.framework.cache.RCache;
import com.evmeto.framework.cache.RedisServer;
import com.evmeto.framework.cache.redis.geo.RedisGeoCoordinate;
import com.evmeto.framework.cache.redis.geo.RedisGeoUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.ClassRule;
import org.junit.Test;

import redis.clients.jedis.Jedis;

public class RedisClientTest {

	@ClassRule
	public static RedisServer redis = new RedisServer();

	/**
	 * One long scenario across strings, counters, hashes, lists, sets, sorted sets, geo and
	 * pipelines, ending with no connection active.
	 */
	@Test
	public void cacheCallsRunAsRedisCommandsAndGiveConnectionsBack() throws Exception {
		DajiaJedisPool pool = redis.pool(8);
		RCache cache = new RedisClient(pool);

		ArrayList<String> value = new ArrayList<String>(Arrays.asList("a", "b"));
		assertEquals("OK", cache.set("obj", value));
		assertEquals(value, cache.get("obj"));
		// getSet returns the old list while storing "new".
		assertEquals(value, cache.getSet("obj", "new"));
		assertEquals("new", cache.get("obj"));
		cache.setString("plain", "text");
		// Raw text comes back through the UTF-8 fallback in object.
		assertEquals("text", cache.get("plain"));
		assertNull(cache.get("missing"));
		assertTrue(cache.exists("obj"));

		assertEquals(Long.valueOf(1), cache.incr("c"));
		assertEquals(Long.valueOf(11), cache.incrBy("c", 10));
		assertEquals(Long.valueOf(9), cache.decrBy("c", 2));
		assertEquals(Long.valueOf(9), cache.getCounter("c"));
		// A key never counted reads as 0, not null.
		assertEquals(Long.valueOf(0), cache.getCounter("none"));

		assertEquals(Long.valueOf(1), cache.setnx("lock", 10, "me"));
		assertEquals(Long.valueOf(0), cache.setnx("lock", 10, "you"));
		assertTrue(cache.ttl("lock") > 0 && cache.ttl("lock") <= 10);
		// expireAt takes milliseconds; 100000 ms ahead leaves a TTL between 90 and 100 seconds.
		cache.expireAt("obj", System.currentTimeMillis() + 100000);
		assertTrue(cache.ttl("obj") > 90 && cache.ttl("obj") <= 100);

		cache.hset("h", "age", 12);
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("name", "li");
		cache.hmset("h", fields);
		// The serialized Integer decodes back to an Integer, not text.
		assertEquals(Integer.valueOf(12), cache.hget("h", "age"));
		assertEquals(2, cache.hgetAll("h").size());
		assertEquals(Arrays.asList(12, "li"), cache.hmget("h", "age", "name"));
		// The field n did not exist, so HINCRBY starts from 0 and returns 5.
		assertEquals(Long.valueOf(5), cache.hincrBy("h", "n", 5));

		cache.rpush("l", 1, 2, 3);
		assertEquals(Integer.valueOf(1), cache.lpop("l"));
		// After lpop takes 1 the list is [2, 3], and brpop then takes 3 from the right.
		assertEquals(Arrays.asList(2, 3), cache.lrange("l", 0, -1));
		assertEquals(Integer.valueOf(3), cache.brpop("l", 1));

		cache.sadd("s", "x", "y");
		assertEquals(2, cache.smembers("s").size());
		// a String member is the same member for every set call
		cache.sadd("mix:1", "p", "q");
		// The Integer 5 is serialized, so it can never match a text member; only "q" is shared.
		cache.sadd("mix:2", "q", "r", 5);
		assertEquals(new HashSet<String>(Arrays.asList("q")), cache.sinter("mix:1", "mix:2"));
		assertTrue(cache.sunion("mix:1", "mix:2").containsAll(Arrays.asList("p", "q", "r")));
		assertTrue(cache.smembers("mix:2").containsAll(Arrays.asList("q", "r", 5)));
		assertTrue(cache.pipeSadd(Arrays.asList("mix:3"), Arrays.asList("m1", "m2")));
		assertEquals(Long.valueOf(1), cache.srem("mix:3", "m1"));
		assertEquals(Arrays.asList("m2"), cache.smembers("mix:3"));
		cache.zadd("z", 2.0, "two");
		cache.zadd("z", 1.0, "one");
		// zrange orders by score, so "one" (1.0) comes before "two" (2.0).
		assertEquals(Arrays.asList("one", "two"), new ArrayList<Object>(cache.zrange("z", 0, -1)));
		assertEquals(Double.valueOf(2.0), cache.zscore("z", "two"));
		assertEquals(Long.valueOf(1), cache.zrank("z", "two"));

		cache.geoadd("g", 116.40, 39.90, "beijing");
		cache.geoadd("g", Arrays.asList(new RedisGeoCoordinate("shanghai", 121.47, 31.23)));
		double km = cache.geodist("g", "beijing", "shanghai", RedisGeoUnit.KM);
		// The straight-line distance between these coordinates falls between 1000 and 1100 km.
		assertTrue(String.valueOf(km), km > 1000 && km < 1100);
		assertEquals(116.40, cache.geopos("g", "beijing").getLongitude(), 0.001);

		List<String> keys = Arrays.asList("pipe1", "pipe2");
		assertTrue(cache.pipeSet(keys, Arrays.asList("v1", 2)));
		assertEquals(Arrays.asList("v1", 2), cache.pipeGet(keys));
		Map<String, Object> hash = new HashMap<String, Object>();
		hash.put("f", 7);
		assertTrue(cache.pipeHmset(Arrays.asList("ph"), Arrays.asList(hash)));
		assertEquals(Arrays.asList(Arrays.asList(7)), cache.pipeMgetHash(Arrays.asList("ph"), "f"));
		assertEquals(hash, cache.pipeMgetallHash(Arrays.asList("ph")).get(0));
		assertTrue(cache.keys("pipe*").containsAll(keys));
		// Only pipe1 and pipe2 match, so two keys are deleted.
		assertEquals(Long.valueOf(2), cache.delAll("pipe*"));
		assertTrue(cache.getDiagnosisMap().containsKey("redis_version"));

		assertEquals(0, pool.getNumActive());
		pool.close();
	}

	/**
	 * The test expects a single borrow to log nothing, while repeated borrows with two connections
	 * held and maxIdle 2 produce a warning.
	 */
	@Test
	public void poolWarnsNearMaxIdle() throws Exception {
		final List<String> warnings = new ArrayList<String>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				warnings.add(String.valueOf(event.getMessage()));
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		// The appender is hooked to the RedisClient logger, the one the test expects the pool to
		// log to.
		Logger.getLogger(RedisClient.class).addAppender(appender);
		DajiaJedisPool pool = redis.pool(2);
		pool.getResource().close();
		assertTrue(warnings.isEmpty());
		Jedis a = pool.getResource();
		Jedis b = pool.getResource();
		// Holding a and b forces a second connection, making two created.
		assertEquals(2, pool.getCreatedCount());
		assertEquals(2, pool.getMaxIdle());
		for (int i = 0; i < 5; i++) {
			pool.getResource().close();
		}
		// The count is expected to reach maxIdle while a and b are still held.
		assertTrue(pool.getCurrentCount() >= 2);
		assertFalse(warnings.isEmpty());
		a.close();
		b.close();
		Logger.getLogger(RedisClient.class).removeAppender(appender);
		pool.close();
	}
}
