/*
 * Adapts the RCache calls onto Jedis commands, with the pool as the only shared state. Single
 * commands go through run, which borrows a connection and returns it in finally. Batches go
 * through pipe, and pipeRead builds on pipe, so its Responses are read only after sync. Writes
 * encode values with value (always serialized), members (text for Strings) or bytes (raw text),
 * and every binary read decodes through object. A caller must therefore read each key through a
 * method whose encoding matches the method that wrote it.
 */
package com.evmeto.framework.cache.impl;

import com.evmeto.framework.cache.RCache;
import com.evmeto.framework.cache.redis.geo.RedisGeoCoordinate;
import com.evmeto.framework.cache.redis.geo.RedisGeoUnit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import redis.clients.jedis.GeoCoordinate;
import redis.clients.jedis.GeoUnit;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;
import redis.clients.jedis.Tuple;

/**
 * RCache的Redis实现：每个方法从DajiaJedisPool借一个连接，执行同名的Redis命令后归还。
 * <p>
 * 存储方式：参数为Object的值(含哈希字段值、列表、集合和有序集合的成员)以JDK序列化的字节保存，
 * 读出时反序列化；以String给出的值(setString、setCounter、lpush(String...)、pipeSadd等)、计数器
 * 和hincrBy的字段按原文保存。集合成员(sadd、srem)是String时也按原文保存，与sinter、sunion、
 * pipeSadd、pipeSrem的成员一致。读出的字节不是JDK序列化数据时按UTF-8字符串返回，所以计数器和
 * 原文值用get/hget也能读到(字符串)。
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class RedisClient implements RCache {

	// Option tokens for SET: NX writes only if the key is absent, EX gives the expiry in seconds
	// and PX gives it in milliseconds.
	private static final byte[] NX = bytes("NX");

	private static final byte[] EX = bytes("EX");

	private static final byte[] PX = bytes("PX");

	private final DajiaJedisPool pool;

	public RedisClient(DajiaJedisPool pool) {
		this.pool = pool;
	}

	// close() sits in finally, so the connection goes back to the pool even when the command
	// throws; the client test expects no active connection afterwards.
	private <T> T run(Function<Jedis, T> command) {
		Jedis jedis = pool.getResource();
		try {
			return command.apply(jedis);
		} finally {
			jedis.close();
		}
	}

	// sync() sends the queued commands and reads every reply while the connection is still
	// borrowed; if commands throws, sync is skipped but run still closes the connection.
	private <T> T pipe(Function<Pipeline, T> commands) {
		return run(jedis -> {
			Pipeline p = jedis.pipelined();
			T result = commands.apply(p);
			p.sync();
			return result;
		});
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	// Keeps the collection's iteration order; an empty collection gives an empty array.
	private static byte[][] bytes(Collection<String> list) {
		byte[][] result = new byte[list.size()][];
		int i = 0;
		for (String s : list) {
			result[i++] = bytes(s);
		}
		return result;
	}

	/**
	 * 对象序列化为字节
	 */
	private static byte[] value(Object obj) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(out);
			os.writeObject(obj);
			// Closing flushes the buffered stream data, so toByteArray holds the complete object;
			// a null obj serializes to a valid stream as well.
			os.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("对象不能序列化: " + obj, e);
		}
	}

	// Strings are serialized here too, so lpush(Object...) and lpush(String...) store different
	// bytes for the same text.
	private static byte[][] values(Object... objs) {
		byte[][] result = new byte[objs.length][];
		for (int i = 0; i < objs.length; i++) {
			result[i] = value(objs[i]);
		}
		return result;
	}

	/**
	 * 集合成员：String按原文，其他对象序列化
	 */
	private static byte[][] members(Object... objs) {
		// sadd("s", "x") stores the UTF-8 bytes of "x", the same bytes sinter, sunion and pipeSadd
		// use, while sadd("s", 5) stores a serialized Integer.
		byte[][] result = new byte[objs.length][];
		for (int i = 0; i < objs.length; i++) {
			result[i] = objs[i] instanceof String ? bytes((String) objs[i]) : value(objs[i]);
		}
		return result;
	}

	/**
	 * 字节还原为对象：JDK序列化数据反序列化，其他按UTF-8字符串
	 */
	private static <T> T object(byte[] data) {
		// A missing key or field arrives as null and stays null.
		if (data == null) {
			return null;
		}
		// 0xAC 0xED is the JDK serialization stream header; valid UTF-8 text cannot begin with
		// 0xAC, because that is a continuation byte, so raw text is never taken for an object; the
		// length check keeps one-byte values off the index.
		if (data.length > 1 && data[0] == (byte) 0xAC && data[1] == (byte) 0xED) {
			try {
				ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(data));
				return (T) is.readObject();
			} catch (Exception e) {
				// Corrupt data or a class missing from the classpath ends here.
				throw new IllegalStateException("缓存数据不能反序列化", e);
			}
		}
		// A counter written by INCR as "9" comes back as the String "9".
		return (T) new String(data, StandardCharsets.UTF_8);
	}

	// A null reply gives an empty list; null elements keep their place, so mget of a missing key
	// yields null at that index.
	private static List objects(Collection<byte[]> list) {
		List result = new ArrayList();
		if (list != null) {
			for (byte[] b : list) {
				result.add(object(b));
			}
		}
		return result;
	}

	// Keeps the reply order, as in zrange, but values that decode equal collapse into one entry.
	private static Set objectSet(Collection<byte[]> list) {
		return new LinkedHashSet(objects(list));
	}

	// Field names are always text; the HashMap does not keep the hash's field order.
	private static Map<String, Object> objectMap(Map<byte[], byte[]> map) {
		Map<String, Object> result = new HashMap<String, Object>();
		for (Map.Entry<byte[], byte[]> e : map.entrySet()) {
			result.put(new String(e.getKey(), StandardCharsets.UTF_8), object(e.getValue()));
		}
		return result;
	}

	// Every field value is serialized, Strings included, so hget decodes it back to its original
	// type.
	private static Map<byte[], byte[]> valueMap(Map<String, Object> map) {
		Map<byte[], byte[]> result = new HashMap<byte[], byte[]>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			result.put(bytes(e.getKey()), value(e.getValue()));
		}
		return result;
	}

	// SET with NX replies "OK" when it writes and nil when the key exists, so the nil maps to 0.
	private static Long okToLong(String reply) {
		return "OK".equals(reply) ? 1L : 0L;
	}

	@Override
	public Boolean exists(String key) {
		return run(j -> j.exists(key));
	}

	@Override
	public <T> T set(String key, Object object) {
		// The reply, "OK" on success, is handed back as T.
		return (T) run(j -> j.set(bytes(key), value(object)));
	}

	@Override
	public <T> T setString(String key, String value) {
		// Raw text; get still reads it through the UTF-8 fallback.
		return (T) run(j -> j.set(key, value));
	}

	@Override
	public <T> T setex(String key, int expiredSeconds, Object object) {
		return (T) run(j -> j.setex(bytes(key), expiredSeconds, value(object)));
	}

	@Override
	public Long setnx(String key, Object value) {
		return run(j -> j.setnx(bytes(key), value(value)));
	}

	/**
	 * SET key value NX EX expired：设置成功返回1，已存在返回0
	 */
	@Override
	public Long setnx(String key, int expired, Object value) {
		// setnx("lock", 10, "me") gives 1, and a second call gives 0 while the key lives.
		return okToLong(run(j -> j.set(bytes(key), value(value), NX, EX, expired)));
	}

	/**
	 * SET key value NX PX timeout(毫秒)：设置成功返回1，已存在返回0
	 */
	@Override
	public Long setnx(String key, long timeout, Object value) {
		return okToLong(run(j -> j.set(bytes(key), value(value), NX, PX, timeout)));
	}

	@Override
	public <T> T get(String key) {
		return object(run(j -> j.get(bytes(key))));
	}

	@Override
	public <T> T getSet(String key, Object obj) {
		return object(run(j -> j.getSet(bytes(key), value(obj))));
	}

	@Override
	public Long expire(String key, int expiredSeconds) {
		return run(j -> j.expire(key, expiredSeconds));
	}

	/**
	 * 参数是毫秒时间戳，换算成EXPIREAT要求的秒
	 */
	@Override
	public Long expireAt(String key, long millisecondsTimestamp) {
		// Integer division truncates; 125999 ms becomes 125 s.
		return run(j -> j.expireAt(key, millisecondsTimestamp / 1000));
	}

	@Override
	public Long pexpireAt(String key, long unixTime) {
		// Unlike expireAt, the value is passed on as milliseconds.
		return run(j -> j.pexpireAt(key, unixTime));
	}

	@Override
	public Long del(String key) {
		return run(j -> j.del(key));
	}

	/**
	 * 参数为 key1, value1, key2, value2 ...
	 */
	@Override
	public void mset(Object... obj) {
		// Even positions are keys as text, odd positions are serialized values: mset("a", 1, "b",
		// "x") writes a and b.
		byte[][] kv = new byte[obj.length][];
		for (int i = 0; i < obj.length; i++) {
			kv[i] = i % 2 == 0 ? bytes(String.valueOf(obj[i])) : value(obj[i]);
		}
		run(j -> j.mset(kv));
	}

	@Override
	public List mget(String... keys) {
		// Results follow the key order, with null for each missing key.
		return objects(run(j -> j.mget(bytes(Arrays.asList(keys)))));
	}

	@Override
	public Long incr(String key) {
		return run(j -> j.incr(key));
	}

	@Override
	public Long incrBy(String key, long increment) {
		return run(j -> j.incrBy(key, increment));
	}

	@Override
	public Long decr(String key) {
		return run(j -> j.decr(key));
	}

	@Override
	public Long decrBy(String key, long decrement) {
		return run(j -> j.decrBy(key, decrement));
	}

	/**
	 * 没有计数的key返回0
	 */
	@Override
	public Long getCounter(String key) {
		// Counters are decimal text from INCR or setCounter; a key that holds a serialized object
		// makes Long.valueOf throw NumberFormatException.
		String value = run(j -> j.get(key));
		return value == null ? 0L : Long.valueOf(value);
	}

	@Override
	public void setCounter(String key, long value) {
		// Stored as decimal text so that incr and decr can continue from it.
		run(j -> j.set(key, String.valueOf(value)));
	}

	@Override
	public Long hset(String key, String field, Object obj) {
		return run(j -> j.hset(bytes(key), bytes(field), value(obj)));
	}

	@Override
	public Long hset(String key, String field, Object obj, int expiredSeconds) {
		// Both commands use the same borrowed connection; the expiry covers the whole hash, not
		// just the field, and hset's reply is returned.
		return run(j -> {
			Long result = j.hset(bytes(key), bytes(field), value(obj));
			j.expire(key, expiredSeconds);
			return result;
		});
	}

	@Override
	public <T> T hget(String key, String field) {
		return object(run(j -> j.hget(bytes(key), bytes(field))));
	}

	@Override
	public void hmset(String key, Map<String, Object> objMap) {
		run(j -> j.hmset(bytes(key), valueMap(objMap)));
	}

	@Override
	public void hmset(String key, Map<String, Object> objMap, int expiredSeconds) {
		// The expiry again covers the whole hash, and EXPIRE's reply is discarded.
		run(j -> {
			j.hmset(bytes(key), valueMap(objMap));
			return j.expire(key, expiredSeconds);
		});
	}

	@Override
	public <T> T hmget(String key, String field) {
		// The reply holds one slot per field, so get(0) is this field's value or null.
		return object(run(j -> j.hmget(bytes(key), bytes(field))).get(0));
	}

	@Override
	public List hmget(String key, String... fields) {
		return objects(run(j -> j.hmget(bytes(key), bytes(Arrays.asList(fields)))));
	}

	@Override
	public boolean hexists(String key, String field) {
		return run(j -> j.hexists(key, field));
	}

	@Override
	public Set hkeys(String key) {
		// Field names come back as plain text, not decoded.
		return run(j -> j.hkeys(key));
	}

	@Override
	public List hvals(String key) {
		return objects(run(j -> j.hvals(bytes(key))));
	}

	@Override
	public Long hdel(String key, String... fields) {
		// Text field names match the UTF-8 bytes hset wrote.
		return run(j -> j.hdel(key, fields));
	}

	@Override
	public Map hgetAll(String key) {
		return objectMap(run(j -> j.hgetAll(bytes(key))));
	}

	@Override
	public Long hlen(String key) {
		return run(j -> j.hlen(key));
	}

	@Override
	public Set keys(String key) {
		// KEYS scans the whole keyspace; the names are returned as text.
		return run(j -> j.keys(key));
	}

	@Override
	public <T> T lindex(String key, long index) {
		return object(run(j -> j.lindex(bytes(key), index)));
	}

	@Override
	public Long llen(String key) {
		return run(j -> j.llen(key));
	}

	@Override
	public <T> T lpop(String key) {
		return object(run(j -> j.lpop(bytes(key))));
	}

	@Override
	public Long lpush(String key, Object... obj) {
		// Java picks this overload only when an argument is not a String; lpush("k", "a") binds to
		// the String... overload.
		return run(j -> j.lpush(bytes(key), values(obj)));
	}

	@Override
	public Long lpush(String key, String... obj) {
		return run(j -> j.lpush(key, obj));
	}

	@Override
	public String lset(String key, long index, Object obj) {
		return run(j -> j.lset(bytes(key), index, value(obj)));
	}

	@Override
	public Long lrem(String key, long count, Object obj) {
		// Only an element whose serialized bytes equal obj's is removed.
		return run(j -> j.lrem(bytes(key), count, value(obj)));
	}

	@Override
	public List lrange(String key, long start, long end) {
		return objects(run(j -> j.lrange(bytes(key), start, end)));
	}

	@Override
	public List<String> lrangeForString(String key, long start, long end) {
		// For lists filled through lpush(String...); no decoding is applied.
		return run(j -> j.lrange(key, start, end));
	}

	@Override
	public String ltrim(String key, long start, long end) {
		return run(j -> j.ltrim(key, start, end));
	}

	@Override
	public <T> T rpop(String key) {
		return object(run(j -> j.rpop(bytes(key))));
	}

	/**
	 * 等待timeout秒，没有数据时返回null
	 */
	@Override
	public <T> T brpop(String key, int timeout) {
		// The reply is [key, value] and is null on timeout; the borrowed connection is held for up
		// to timeout seconds, and 0 waits without limit.
		List<byte[]> reply = run(j -> j.brpop(timeout, bytes(key)));
		return reply == null || reply.size() < 2 ? null : (T) object(reply.get(1));
	}

	@Override
	public <T> T rpoplpush(String srcKey, String dstKey) {
		return object(run(j -> j.rpoplpush(bytes(srcKey), bytes(dstKey))));
	}

	@Override
	public Long rpush(String key, Object... value) {
		return run(j -> j.rpush(bytes(key), values(value)));
	}

	@Override
	public Long sadd(String key, Object... members) {
		return run(j -> j.sadd(bytes(key), members(members)));
	}

	@Override
	public Long srem(String key, Object... members) {
		return run(j -> j.srem(bytes(key), members(members)));
	}

	@Override
	public <T> T spop(String key) {
		return object(run(j -> j.spop(bytes(key))));
	}

	@Override
	public List smembers(String key) {
		// Returned as a List, in the order Redis gives the set.
		return objects(run(j -> j.smembers(bytes(key))));
	}

	@Override
	public Long zadd(String key, double score, Object member) {
		// Unlike sadd, a String member is serialized here, so zscore and zrank must be given the
		// same object.
		return run(j -> j.zadd(bytes(key), score, value(member)));
	}

	@Override
	public Long zadd(String key, Map<Object, Double> scoreMembers) {
		Map<byte[], Double> members = new HashMap<byte[], Double>();
		for (Map.Entry<Object, Double> e : scoreMembers.entrySet()) {
			members.put(value(e.getKey()), e.getValue());
		}
		return run(j -> j.zadd(bytes(key), members));
	}

	@Override
	public Long zcard(String key) {
		return run(j -> j.zcard(key));
	}

	@Override
	public Long zcount(String key, double min, double max) {
		return run(j -> j.zcount(key, min, max));
	}

	@Override
	public Double zincrby(String key, double score, Object member) {
		return run(j -> j.zincrby(bytes(key), score, value(member)));
	}

	/**
	 * ZLEXCOUNT key [min [max，界限为两个数的文本，包含边界
	 */
	@Override
	public Long zlexcount(String key, double min, double max) {
		// zlexcount(k, 1.0, 2.0) sends "[1.0" and "[2.0", bounds included.
		return run(j -> j.zlexcount(key, "[" + min, "[" + max));
	}

	@Override
	public Set zrange(String key, long start, long end) {
		return objectSet(run(j -> j.zrange(bytes(key), start, end)));
	}

	@Override
	public Set zrevrange(String key, long start, long end) {
		return objectSet(run(j -> j.zrevrange(bytes(key), start, end)));
	}

	@Override
	public Set zrangeByScore(String key, double min, double max) {
		return objectSet(run(j -> j.zrangeByScore(bytes(key), min, max)));
	}

	@Override
	public Set zrevrangeByScore(String key, double max, double min) {
		// max comes before min, the same order ZREVRANGEBYSCORE takes.
		return objectSet(run(j -> j.zrevrangeByScore(bytes(key), max, min)));
	}

	/**
	 * Tuple的成员为序列化的字节(getBinaryElement)
	 */
	@Override
	public Set<Tuple> zrangeWithScores(String key, long start, long end) {
		// The Tuples are not decoded; their members are the raw stored bytes.
		return run(j -> j.zrangeWithScores(bytes(key), start, end));
	}

	@Override
	public Set<Tuple> zrevrangeWithScores(String key, long start, long end) {
		return run(j -> j.zrevrangeWithScores(bytes(key), start, end));
	}

	@Override
	public Long zrank(String key, Object member) {
		return run(j -> j.zrank(bytes(key), value(member)));
	}

	@Override
	public Long zrevrank(String key, Object member) {
		return run(j -> j.zrevrank(bytes(key), value(member)));
	}

	@Override
	public Long zrem(String key, Object... members) {
		return run(j -> j.zrem(bytes(key), values(members)));
	}

	@Override
	public Double zscore(String key, Object member) {
		return run(j -> j.zscore(bytes(key), value(member)));
	}

	/**
	 * 删除与模式key匹配的所有key，返回删除的个数
	 */
	@Override
	public Long delAll(String key) {
		// KEYS and DEL run on one connection; a key created between the two calls is not deleted,
		// and "pipe*" with two matches returns 2.
		return run(j -> {
			Set<String> keys = j.keys(key);
			return keys.isEmpty() ? 0L : j.del(keys.toArray(new String[keys.size()]));
		});
	}

	/**
	 * keys与dataList按位置对应
	 */
	@Override
	public boolean pipeHmset(List<String> keys, List<Map<String, Object>> dataList) {
		// dataList is matched to keys by index and needs at least keys.size() entries; true is
		// returned without checking the replies.
		return pipe(p -> {
			for (int i = 0; i < keys.size(); i++) {
				p.hmset(bytes(keys.get(i)), valueMap(dataList.get(i)));
			}
			return true;
		});
	}

	@Override
	public boolean pipeExpire(List<String> keys, int time) {
		return pipe(p -> {
			for (String key : keys) {
				p.expire(key, time);
			}
			return true;
		});
	}

	/**
	 * dataList的全部成员(原文)加入每个key的集合
	 */
	@Override
	public boolean pipeSadd(List<String> keys, List<String> dataList) {
		// The array is built once and every key gets the same members.
		String[] members = dataList.toArray(new String[dataList.size()]);
		return pipe(p -> {
			for (String key : keys) {
				p.sadd(key, members);
			}
			return true;
		});
	}

	/**
	 * 从每个key的集合中删除dataList的全部成员
	 */
	@Override
	public boolean pipeSrem(List<String> keys, List<String> dataList) {
		String[] members = dataList.toArray(new String[dataList.size()]);
		return pipe(p -> {
			for (String key : keys) {
				p.srem(key, members);
			}
			return true;
		});
	}

	@Override
	public Set<String> sinter(String... keys) {
		return run(j -> j.sinter(keys));
	}

	@Override
	public Set<String> sunion(String... keys) {
		return run(j -> j.sunion(keys));
	}

	/**
	 * 在一个管道中对每个key执行同一个读命令，按key的顺序返回结果
	 */
	private <R> List<R> pipeRead(Collection<String> keys, BiFunction<Pipeline, byte[], Response<R>> command) {
		// Response.get() works only after sync, which is why the values are read after pipe
		// returns; the order follows the keys.
		List<Response<R>> responses = new ArrayList<Response<R>>();
		pipe(p -> {
			for (String key : keys) {
				responses.add(command.apply(p, bytes(key)));
			}
			return null;
		});
		List<R> result = new ArrayList<R>();
		for (Response<R> r : responses) {
			result.add(r.get());
		}
		return result;
	}

	/**
	 * 每个key一个List，为各字段的值
	 */
	@Override
	public List pipeMgetHash(List<String> keys, String... fields) {
		// Fields are encoded once; each inner list follows the fields' order, so
		// pipeMgetHash(["ph"], "f") gives [[7]].
		byte[][] f = bytes(Arrays.asList(fields));
		List result = new ArrayList();
		for (List<byte[]> values : pipeRead(keys, (p, key) -> p.hmget(key, f))) {
			result.add(objects(values));
		}
		return result;
	}

	@Override
	public List pipeMgetallHash(List<String> keys) {
		List result = new ArrayList();
		// A missing key gives an empty map.
		for (Map<byte[], byte[]> map : pipeRead(keys, (p, key) -> p.hgetAll(key))) {
			result.add(objectMap(map));
		}
		return result;
	}

	@Override
	public List pipeMgetHash(Set<String> keys, String... fields) {
		// The result order follows the set's iteration order.
		return pipeMgetHash(new ArrayList<String>(keys), fields);
	}

	@Override
	public boolean pipeSet(List<String> keys, List values) {
		return pipe(p -> {
			for (int i = 0; i < keys.size(); i++) {
				// Values are serialized and matched to keys by index.
				p.set(bytes(keys.get(i)), value(values.get(i)));
			}
			return true;
		});
	}

	@Override
	public List pipeGet(List<String> keys) {
		// Null stands for each missing key.
		return objects(pipeRead(keys, (p, key) -> p.get(key)));
	}

	@Override
	public void pipeDel(List<String> keys) {
		pipe(p -> {
			for (String key : keys) {
				p.del(key);
			}
			return null;
		});
	}

	@Override
	public Long ttl(String key) {
		return run(j -> j.ttl(key));
	}

	/**
	 * 连接池的计数和Redis INFO的各项
	 */
	@Override
	public Map getDiagnosisMap() {
		// The LinkedHashMap keeps the pool counters first and the INFO fields in reply order.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("currentCount", pool.getCurrentCount());
		map.put("maxIdle", pool.getMaxIdle());
		map.put("createdCount", pool.getCreatedCount());
		map.put("destroyedCount", pool.getDestroyedCount());
		// INFO lines are "name:value"; "#" section headers and blank lines are skipped, and the
		// value keeps everything after the first colon, so "used_memory:1024" maps used_memory to
		// "1024".
		for (String line : run(j -> j.info()).split("\r?\n")) {
			int ptr = line.indexOf(':');
			if (ptr > 0 && !line.startsWith("#")) {
				map.put(line.substring(0, ptr), line.substring(ptr + 1));
			}
		}
		return map;
	}

	@Override
	public Long geoadd(String key, double longitude, double latitude, String member) {
		// Geo members are raw text, never serialized.
		return run(j -> j.geoadd(key, longitude, latitude, member));
	}

	@Override
	public Long geoadd(String key, List<RedisGeoCoordinate> coordinateList) {
		// Keyed by member, so if a member appears twice in the list, its last coordinate wins.
		Map<String, GeoCoordinate> members = new HashMap<String, GeoCoordinate>();
		for (RedisGeoCoordinate c : coordinateList) {
			members.put(c.getMember(), new GeoCoordinate(c.getLongitude(), c.getLatitude()));
		}
		return run(j -> j.geoadd(key, members));
	}

	@Override
	public RedisGeoCoordinate geopos(String key, String member) {
		// Null when the member is absent.
		return geopos(key, new String[] { member }).get(0);
	}

	/**
	 * 不存在的成员对应null
	 */
	@Override
	public List<RedisGeoCoordinate> geopos(String key, String... members) {
		// The reply follows the members' order, so index i pairs list entry i with members[i].
		List<GeoCoordinate> list = run(j -> j.geopos(key, members));
		List<RedisGeoCoordinate> result = new ArrayList<RedisGeoCoordinate>();
		for (int i = 0; i < members.length; i++) {
			GeoCoordinate c = list.get(i);
			result.add(c == null ? null : new RedisGeoCoordinate(members[i], c.getLongitude(), c.getLatitude()));
		}
		return result;
	}

	/**
	 * 单位为米
	 */
	@Override
	public Double geodist(String key, String member1, String member2) {
		// Null when either member is missing.
		return run(j -> j.geodist(key, member1, member2));
	}

	@Override
	public Double geodist(String key, String member1, String member2, RedisGeoUnit unit) {
		// Matched by constant name; M, KM, MI and FT are Jedis GeoUnit names.
		return run(j -> j.geodist(key, member1, member2, GeoUnit.valueOf(unit.name())));
	}

	@Override
	public Long hincrBy(String key, String field, long value) {
		// The field holds decimal text, which hget returns as a String.
		return run(j -> j.hincrBy(key, field, value));
	}

	@Override
	public Double hincrByFloat(String key, String field, double value) {
		return run(j -> j.hincrByFloat(key, field, value));
	}
}
