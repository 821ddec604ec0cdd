/*
 * Distance units; each name must match a Jedis GeoUnit constant, since geodist converts by name.
 */
package com.evmeto.framework.cache.redis.geo;

/**
 * Redis GEO命令的距离单位
 */
public enum RedisGeoUnit {
	M, KM, MI, FT;
}
