/*
 * Holds an RCache handed in at construction; no behaviour is defined beyond that.
 */
package com.evmeto.framework.cache.redis.access;

import com.evmeto.framework.cache.RCache;

/**
 * redis存取管理
 */
public class RedisAccessManager {

	private RCache rCache;

	public RedisAccessManager(RCache rCache) {
		this.rCache = rCache;
	}
}
