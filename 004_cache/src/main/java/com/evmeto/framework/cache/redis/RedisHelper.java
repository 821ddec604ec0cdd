package com.evmeto.framework.cache.redis;

import com.evmeto.framework.cache.RCache;
import com.evmeto.framework.cache.redis.key.CacheModule;
import com.evmeto.framework.cache.redis.key.CacheScope;
import com.evmeto.framework.cache.redis.key.KeyKit;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.util.bean.BeanMapUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * redis辅助工具类 提供基础的hash缓存存取等。
 * 注意 形参 key 不含前置，最终存储缓存key由指定的前置+当前key组成
 *
 */
public class RedisHelper {

	/**
	 * All hash operations go through this cache; none of them handle a null value.
	 */
	private RCache rCache;
	
	/**
	 * Marks keys that have already been formatted, so passing a formatted key back in does not
	 * prefix it twice.
	 */
	private String hashCachePrefix="hash:";
	private int expireSeconds = 60*60*24;// 24小时
	
	
	
	public RedisHelper(RCache rCache) {
		super();
		this.rCache = rCache;
	}

	/**
	 * 保存hash对象缓存信息
	 * @param key 缓存标识
	 * @param object 缓存的对象
	 * @throws BaseException
	 */
	public <T> T setHashCache(String key, Object object)
			throws BaseException {
		// setHashCacheField formats the key again, which leaves it unchanged because it now starts
		// with the prefix.
		key = getHashCacheKey(key);
		// Each bean property is written with its own HSET call, so the writes are not atomic and
		// partial writes are possible on failure.
		Map map = BeanMapUtils.bean2Map(object);
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String k = (String) it.next();
			setHashCacheField(key, k, map.get(k));
		}
		return (T) object;
	}
	
	/**
	 * 保存hash对象缓存信息 ,并给最终缓存key设置默认缓存过期时长
	 * @param key 缓存标识
	 * @param object 缓存的对象
	 * @throws BaseException
	 */
	public <T> T setHashCacheWithExpire(String key, Object object)throws BaseException {
		key = getHashCacheKey(key);
		Map map = BeanMapUtils.bean2Map(object);
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String k = (String) it.next();
			setHashCacheField(key, k, map.get(k));
		}
		// The expiry is set only after all fields are written. If the bean has no properties, the
		// key may not exist and EXPIRE does nothing.
		rCache.expire(key, expireSeconds);
		return (T) object;
	}
	
	/**
	 * 保存hash对象缓存信息 ,并给最终缓存key设置指定的缓存过期时长
	 * @param key 缓存标识
	 * @param object 缓存的对象
	 * @param expireSeconds 过期秒数
	 * @throws BaseException
	 */
	public <T> T setHashCacheWithExpire(String key, Object object,int expireSeconds) throws BaseException {
		key = getHashCacheKey(key);
		Map map = BeanMapUtils.bean2Map(object);
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String k = (String) it.next();
			setHashCacheField(key, k, map.get(k));
		}
		// Uses the argument here, which shadows the instance default.
		rCache.expire(key, expireSeconds);
		return (T) object;
	}

	
	/**
	 * 获取hash类型的缓存对象
	 * @param key 缓存标识
	 * @param tClass 目标转换的Bean类型，类中属性必须提供getter，setter方法
	 * @throws BaseException
	 */
	public <T> T getHashCache(String key,Class<T> tClass) throws BaseException {
		key = getHashCacheKey(key);
		Map map = rCache.hgetAll(key);
		return BeanMapUtils.map2Bean(tClass, map);
	}
	
	/**
	 * 获取hash类型的缓存指定字段值
	 * @param key 缓存标识
	 * @param fieldName 字段名称
	 * @throws BaseException
	 */
	public <T> T getHashCacheField(String key, String fieldName) throws BaseException {
		key = getHashCacheKey(key);
		return rCache.hget(key,fieldName);
	}
	/**
	 * redis Hash 结构中保存指定key的field
	 * @param key        redis key
	 * @param fieldName  field 字段名称
	 * @param fieldValue  field 字段~值
	 * @throws BaseException
	 */
	public Long setHashCacheField(String key, String fieldName, Object fieldValue) throws BaseException {
		key = getHashCacheKey(key);
		return rCache.hset(key,fieldName,fieldValue);
	}
	
	/**
	 * redis Hash 结构中保存指定key的field，并设置默认缓存过期时长
	 * @param key        redis key
	 * @param fieldName  field 字段名称
	 * @param fieldValue  field 字段~值
	 * @throws BaseException
	 */
	public Long setHashCacheFieldWithExpire(String key, String fieldName, Object fieldValue) throws BaseException {
		key = getHashCacheKey(key);
		return rCache.hset(key,fieldName,fieldValue,expireSeconds);
	}
	
	
	/**
	 * 获取hash类型的缓存多个指定字段值
	 * @param key 缓存标识
	 * @param fieldNames 字段名称
	 * @throws BaseException
	 */
	public List getHashCacheFields(String key, String ... fieldNames) throws BaseException {
		key = getHashCacheKey(key);
		return rCache.hmget(key,fieldNames);
	}
	
	/**
	 * 获取缓存key
	 * @param key
	 */
	private String getHashCacheKey(String key){
		// A key that already starts with "hash:" is used as given. Every other key is formatted
		// under the PLATFORM module and CACHE scope.
		if(!key.startsWith(hashCachePrefix)){
			return KeyKit.formatKey(CacheModule.PLATFORM, CacheScope.CACHE, hashCachePrefix+key);
		}
		return key;
	}




	public int getExpireSeconds() {
		return expireSeconds;
	}


	public void setExpireSeconds(int expireSeconds) {
		this.expireSeconds = expireSeconds;
	}
	
	
	

}
