/*
 * Type and message are public fields, while distance uses a getter and setter; an unset distance
 * reads as 0.0.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 摇一摇结果：类型、提示内容、距离
 */
public class ShakeResultBean {
	public int shakeType;
	public String shakeMessage;
	private double distance;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
