/*
 * Serializable bean pairing a geo member name with its longitude and latitude in degrees;
 * RedisClient builds it from GEOPOS replies and reads it in geoadd.
 */
package com.evmeto.framework.cache.redis.geo;

import java.io.Serializable;

/**
 * GEO坐标：成员名称和经纬度
 */
public class RedisGeoCoordinate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String member;

	private double longitude;

	private double latitude;

	/**
	 * A bean constructor, used when fields are set one by one.
	 */
	public RedisGeoCoordinate() {
	}

	/**
	 * Longitude comes before latitude, the same order Redis GEO commands use.
	 */
	public RedisGeoCoordinate(String member, double longitude, double latitude) {
		this.member = member;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
