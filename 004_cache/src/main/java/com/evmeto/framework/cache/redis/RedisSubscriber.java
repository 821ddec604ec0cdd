/*
 * Contract for starting and stopping listening to a Redis channel through a Jedis pub/sub
 * listener.
 */
package com.evmeto.framework.cache.redis;

import redis.clients.jedis.JedisPubSub;

public interface RedisSubscriber {

	/*
	 * 向redis添加订阅者
	 */
	public void addJedisSubscriber(String key, JedisPubSub jedisPubSub, String channel);
	
	/*
	 * 从redis删除订阅者
	 */
	public void deleteJedisSubscriber(JedisPubSub jedisPubSub, String channel);
}
