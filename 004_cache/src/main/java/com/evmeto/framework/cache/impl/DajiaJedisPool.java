/*
 * Extends the Jedis connection pool so that each borrow first measures the live connections. It
 * logs a warning when they reach 80% of maxIdle, and it exposes the underlying pool counters for
 * diagnostics.
 */
package com.evmeto.framework.cache.impl;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class DajiaJedisPool extends JedisPool{
	
	protected final static Logger logger = Logger.getLogger(RedisClient.class);
	private final AtomicLong borrowCount = new AtomicLong(0);
	private long currentCount = 0;	//当前使用的jedis连接数
	
	public DajiaJedisPool(final GenericObjectPoolConfig poolConfig, final String host, int port,
			int timeout, String password) {
		super(poolConfig, host, port, timeout, password, 0, null);
	}
	
	
	public DajiaJedisPool(final GenericObjectPoolConfig poolConfig, final String host, int port,
			int timeout) {
		super(poolConfig, host, port, timeout, null, 0, null);
	}
	

	@Override
	public Jedis getResource() {
		int maxIdle = super.internalPool.getMaxIdle();
		// Created minus destroyed gives the connections alive now, idle and borrowed together.
		currentCount = super.internalPool.getCreatedCount() - super.internalPool.getDestroyedCount();
		// The counter is read before it is incremented, so a warning can fire on borrows 1, 6, 11
		// and so on. With maxIdle 10 the threshold is 8.0 live connections.
		if((currentCount >= maxIdle*0.8) && borrowCount.get()%5==0 ){
			logger.warn(Thread.currentThread() + "  警告：jedis连接池获取连接触发 maxIdle 临界值警告，currentCount : " + currentCount);
		}
		borrowCount.incrementAndGet();
		return super.getResource();
	}

	
	public long getCurrentCount() {
		return currentCount;
	}
	
	public long getMaxIdle(){
		return super.internalPool.getMaxIdle();
	}
	
	public long getCreatedCount(){
		return super.internalPool.getCreatedCount();
	}
	
	public long getDestroyedCount(){
		return super.internalPool.getDestroyedCount();
	}
}
