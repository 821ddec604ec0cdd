/*
 * Spring component that publishes a message on a Redis channel over a connection borrowed from the
 * shared pool.
 */
package com.evmeto.framework.cache.redis;

import com.evmeto.framework.cache.impl.DajiaJedisPool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;

@Component("redisPublisher")
public class RedisPublisherImpl implements RedisPublisher{

	@Autowired
	private DajiaJedisPool dajiaJedisPool;
	
	public Long pub(String key, String channel, String message){
		Jedis jedis = dajiaJedisPool.getResource();
		try {
			// Returns the count Redis reports of clients that received the message.
			return jedis.publish(channel, message);
		} finally {
			// close returns the connection to the pool, also when publish throws.
			jedis.close();
		}
	}
}
