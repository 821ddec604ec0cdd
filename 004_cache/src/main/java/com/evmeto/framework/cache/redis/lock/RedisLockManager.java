/*
 * Holds an RCache handed in at construction; no locking behaviour is defined here.
 */
package com.evmeto.framework.cache.redis.lock;

import com.evmeto.framework.cache.RCache;

/**
 * redis锁管理
 */
public class RedisLockManager {

	private RCache rCache;

	public RedisLockManager(RCache rCache) {
		this.rCache = rCache;
	}
}
