/*
 * Serializable deposit with a reason, an amount and a flag marking the first deposit, all boxed
 * and nullable.
 */
package com.solritra.androidbinomo.data.types;

import java.io.Serializable;

public class Deposit implements Serializable {

	public String reason;

	public Long amount;

	public Boolean first;

	public Deposit(String reason, Long amount, Boolean first) {
		this.reason = reason;
		this.amount = amount;
		this.first = first;
	}

	public Deposit() {
	}

}
