/*
 * formatKey(PLATFORM, CACHE, "user:1") gives "user:1:platform:cache", so a pattern like "user:*"
 * still matches it.
 */
package com.evmeto.framework.cache.redis.key;

/**
 * 缓存key的格式：key:模块:用途(小写)，key在最前，所以已格式化的key仍以原key的前缀开头
 */
public class KeyKit {

	public static String formatKey(CacheModule module, CacheScope scope, String key) {
		return key + ":" + module.name().toLowerCase() + ":" + scope.name().toLowerCase();
	}
}
