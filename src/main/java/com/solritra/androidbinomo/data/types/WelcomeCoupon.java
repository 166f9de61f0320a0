/*
 * Serializable coupon offered to a new user, with its code, expiry and a list of Point entries;
 * the empty constructor leaves all three null.
 */
package com.solritra.androidbinomo.data.types;

import java.io.Serializable;
import java.util.List;

public class WelcomeCoupon implements Serializable {

	public String code; // coupon activation code
	public Long valid_to; // valid activation time in ms
	public List<Point> points;

	public WelcomeCoupon(String code, Long validTo, List<Point> points) {
		this.code = code;
		this.valid_to = validTo;
		this.points = points;
	}

	public WelcomeCoupon() {
	}
}
