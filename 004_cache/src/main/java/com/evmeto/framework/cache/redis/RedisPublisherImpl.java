package com.evmeto.framework.cache.redis;

import com.evmeto.framework.cache.impl.DajiaJedisPool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;

@Component("redisPublisher")
public class RedisPublisherImpl implements RedisPublisher{

	@Autowired
	private DajiaJedisPool dajiaJedisPool;
	
	/**
	 * key is not used; only channel and message are sent.
	 */
	public Long pub(String key, String channel, String message){
		Jedis jedis = dajiaJedisPool.getResource();
		Long publish = jedis.publish(channel, message);
		// close returns the connection to the pool. If publish throws, this line is skipped.
		jedis.close();
		return publish;
	}
}
