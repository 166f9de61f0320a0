/*
 * Serializable pair of an amount and a bonus, both boxed and nullable.
 */
package com.solritra.androidbinomo.data.types;

import java.io.Serializable;

public class Point implements Serializable {

	public Long amount;

	public Long bonus;

	public Point(Long amount, Long bonus) {
		this.amount = amount;
		this.bonus = bonus;
	}

	public Point() {
	}

}
