/*
 * Scope segment of a cache key, written in lower case as the key's last part.
 */
package com.evmeto.framework.cache.redis.key;

/**
 * 缓存的用途，作为缓存key的一部分
 */
public enum CacheScope {
	CACHE;
}
