/*
 * Holds a latitude and longitude pair as doubles. The constructor sets them and the setters can
 * change them, with no range checks.
 */
package com.lordator.epark.entity;

/**
 * 经纬度坐标
 */
public class Gps {

	private double wgLat;
	private double wgLon;

	public Gps(double wgLat, double wgLon) {
		this.wgLat = wgLat;
		this.wgLon = wgLon;
	}

	public double getWgLat() {
		return wgLat;
	}

	public void setWgLat(double wgLat) {
		this.wgLat = wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}

	public void setWgLon(double wgLon) {
		this.wgLon = wgLon;
	}
}
