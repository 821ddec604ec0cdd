/*
 * Contract for publishing a message to a Redis channel.
 */
package com.evmeto.framework.cache.redis;

public interface RedisPublisher {

	/*
	 * 向redis频道发消息
	 */
	public Long pub(String key, String channel, String message);
	
}
