/*
 * Runs each Redis channel subscription on its own thread with a pooled connection, and ends it
 * through the listener.
 */
package com.evmeto.framework.cache.redis;

import com.evmeto.framework.cache.impl.DajiaJedisPool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

@Component("redisSubscriber")
public class RedisSubscriberImpl implements RedisSubscriber{

	@Autowired
	private DajiaJedisPool dajiaJedisPool;
	
	/*
	 * 向redis添加订阅者
	 */
	public void addJedisSubscriber(String key, JedisPubSub jedisPubSub, String channel){
		// The call to subscribe blocks until the listener leaves every channel, hence the separate
		// thread.
		new Thread(() -> {
			Jedis jedis = dajiaJedisPool.getResource();
			try {
				jedis.subscribe(jedisPubSub, channel);
			} finally {
				// Reached once the subscriber has left all channels, or when its connection drops.
				jedis.close();
			}
		}) .start();
	}
	
	/*
	 * 从redis删除订阅者
	 */
	public void deleteJedisSubscriber(JedisPubSub jedisPubSub, String channel){
		// Works through the connection the listener subscribed on, so the background subscribe
		// must already be running.
		jedisPubSub.unsubscribe(channel);
	}
}
