/*
 * Eagerly created singleton that builds Redis helper, access and lock tools around whatever cache
 * the caller passes in.
 */
package com.evmeto.framework.cache.redis;

import com.evmeto.framework.cache.RCache;
import com.evmeto.framework.cache.redis.access.RedisAccessManager;
import com.evmeto.framework.cache.redis.lock.RedisLockManager;

/**
 * 工具管理器
 *
 */
public class RedisToolsManager {

	/**
	 * Built when the class loads, so getInstance needs no locking.
	 */
	private static RedisToolsManager redisToolsManager = new RedisToolsManager();
	
	private static RCache rCache;
	
	
	private RedisToolsManager(){
		
	}
	
	public static RedisToolsManager getInstance(){
		return redisToolsManager;
	}
	
	/**
	 * 获取Redis Helper<br>
	 * 提供存取hash缓存对象等操作工具类
	 * @param rCache 缓存服务
	 */
	public RedisHelper getRedisHelper(RCache rCache) {
		// Each call wraps a fresh helper around the given cache, and nothing is kept between
		// calls.
		return new RedisHelper(rCache);
	}
	
	
	
	/**
	 * 获取redis存取管理，提供根据指定策略等存取方式
	 * @param rCache 缓存服务
	 */
	public RedisAccessManager getRedisAccess(RCache rCache) {
		return new RedisAccessManager(rCache);
	}
	
	/**
	 * 获取redis锁管理工具<br>
	 * 对Redis分布式锁的支持
	 * @param rCache 缓存服务
	 */
	public RedisLockManager getRedisLock(RCache rCache){
		return new RedisLockManager(rCache);
	}
	
	
	
	
}
