/*
 * Module segment of a cache key; its lower-case name is written into the key.
 */
package com.evmeto.framework.cache.redis.key;

/**
 * 缓存所属的模块，作为缓存key的一部分
 */
public enum CacheModule {
	PLATFORM;
}
