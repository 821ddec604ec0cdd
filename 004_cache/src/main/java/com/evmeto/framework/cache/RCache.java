/*
 * Declares the cache operations offered over Redis, grouped by data type: plain keys and counters,
 * hashes, lists, sets, sorted sets, pipelined batches and geo points. Methods that return a type
 * parameter T let the caller's assignment pick the result type without a cast. Methods that return
 * a raw List, Set or Map need the caller to cast the elements.
 */
package com.evmeto.framework.cache;

import com.evmeto.framework.cache.redis.geo.RedisGeoCoordinate;
import com.evmeto.framework.cache.redis.geo.RedisGeoUnit;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.Tuple;

public interface RCache {
	
	Boolean exists(String key);
	<T> T set(String key, Object object);
	<T> T setString(String key, String value);
	<T> T setex(String key,int expiredSeconds,Object object);
	Long setnx(String key, Object value);
	Long setnx(String key,int expired, Object value);
	/**
	 * The two three-argument setnx overloads differ only in the type of the middle argument. An
	 * int argument binds to the int version, and a long argument or literal such as 30L binds to
	 * this one.
	 */
	Long setnx(String key, long timeout,Object value);
	<T> T get(String key);
	<T> T getSet(String key, Object obj);
	Long expire(String key, int expiredSeconds);
	Long expireAt(String key, long millisecondsTimestamp);
	Long pexpireAt(String key, long unixTime);
	Long del(String key);
	void mset(Object... obj );
	/**
	 * Keys are varargs, so either a String array or a comma-separated list of keys can be passed.
	 */
	List   mget(String ... keys);
	Long incr(String key);
	Long incrBy(String key,long increment);
	Long decr(String key);
	Long decrBy(String key,long decrement);
	Long getCounter(String key);
	void setCounter(String key,long value);
	Long hset(String key, String field,Object obj);
	Long hset(String key, String field,Object obj,int expiredSeconds);
	<T> T hget(String key,String field);
	void hmset(String key,Map<String,Object> objMap);
	void hmset(String key,Map<String,Object> objMap ,int expiredSeconds);
	<T> T hmget(String key,String field);
	List   hmget(String key,String... fields);
	boolean hexists(String key,String field);
	Set hkeys(String key);
	List hvals(String key);
	Long hdel(String key,String... fields);
	Map hgetAll(String key);
	
	Long hlen(String key);
	Set   keys(String key);
	<T> T lindex(String key,long index);
	Long llen(String key);
	<T> T lpop(String key);
	/**
	 * When every argument is a String, Java binds to the more specific String... overload below.
	 * Mixing in other objects selects this one.
	 */
	Long lpush(String key,Object... obj);
	Long lpush(String key,String... obj);
	String lset(String key,long index,Object obj);
	/**
	 * 根据参数 count 的值，移除列表中与参数 value 相等的元素。
	count 的值可以是以下几种：
	count > 0 : 从表头开始向表尾搜索，移除与 value相等的元素，数量为 count 。
	count < 0 : 从表尾开始向表头搜索，移除与 value相等的元素，数量为 count 的绝对值。
	count = 0 : 移除表中所有与 value相等的元素
	 */
	Long lrem(String key,long count,Object obj);
	 List lrange( String key,  long start,  long end);
	List<String> lrangeForString(String key, long start, long end);
	 String ltrim( String key,  long start,  long end);
	 <T> T rpop(String key);
	 <T> T brpop(String key, int timeout);
	 <T> T  rpoplpush(String srcKey, String dstKey);
	 Long rpush(String key,Object... value);
	Long sadd(String key, Object... members);
	Long srem(String key, Object... members);
	<T> T spop(String key);
	List smembers(String key);
	//zset
	
	Long zadd(String key, double score, Object member);
	Long zadd(String key, Map<Object, Double> scoreMembers);
	Long zcard(String key);
	Long zcount(String key, double min, double max);
	Double zincrby(String key, double score, Object member);
	Long zlexcount(String key, double min, double max);
	Set zrange(String key, long start, long end);
	Set zrevrange( String key, long start, long end);
	Set zrangeByScore(String key, double min, double max);
	Set zrevrangeByScore(String key, double max, double min);
	/**
	 * Each Jedis Tuple carries both a member and its score.
	 */
	Set<Tuple> zrangeWithScores(String key, long start, long end);
	Set<Tuple> zrevrangeWithScores(String key, long start, long end);
	Long zrank(String key, Object member);
	Long zrevrank(String key, Object member);
	Long zrem(String key, Object... members);
	Double zscore(String key, Object member);
	Long delAll(String key);
	//pipeline
	boolean pipeHmset(List<String> keys, List<Map<String, Object>> dataList);
	boolean pipeExpire(List<String> keys, int time);
	boolean pipeSadd(List<String> keys, List<String> dataList);
	boolean pipeSrem(List<String> keys, List<String> dataList);
	Set<String> sinter(String... keys);
	Set<String> sunion(String... keys);
	List pipeMgetHash(List<String> keys, String... fields);
	List pipeMgetallHash(List<String> keys);
	/**
	 * The static type of keys decides which pipeMgetHash runs: a List variable binds to the
	 * version above, a Set variable to this one.
	 */
	List pipeMgetHash(Set<String> keys, String... fields);
	boolean pipeSet(List<String> keys, List values);
	List pipeGet(List<String> keys);
	void pipeDel(List<String> keys);
	Long ttl(String key);
	Map getDiagnosisMap();
	
	Long geoadd(String key, double longitude, double latitude, String member);
	Long geoadd(String key, List<RedisGeoCoordinate> coordinateList);
	/**
	 * A single member binds here and yields one coordinate. Two or more members select the list
	 * form below.
	 */
	RedisGeoCoordinate geopos(String key, String member);
	List<RedisGeoCoordinate> geopos(String key, String... members);
	/**
	 * The three-argument form takes no unit, while the four-argument form takes it explicitly as a
	 * RedisGeoUnit.
	 */
	Double geodist(String key, String member1,String member2);
	Double geodist(String key, String member1,String member2, RedisGeoUnit unit);
	Long hincrBy(String key, String field,long value);
	Double hincrByFloat(String key, String field,double value);
	
}
