/*
 * Lists chart time frames from one second to five minutes, each with a position index and a length
 * in milliseconds.
 */
package com.solritra.androidbinomo.data.types;

/**
 * Class for working with time frames
 */
public enum TimeFrame {
	ONE_SECOND(0, 1000),
	FIVE_SECONDS(1, 5000),
	FIFTEEN_SECONDS(2, 15000),
	THIRTY_SECONDS(3, 30000),
	ONE_MINUTE(4, 60000),
	FIVE_MINUTES(5, 300000);

	private int position;
	private int millis;

	TimeFrame(int position, int millis) {
		this.position = position;
		this.millis = millis;
	}

	public int toMillis() {
		return millis;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Reads the last declared constant, so it returns 300000 (FIVE_MINUTES) as long as constants
	 * stay in ascending order.
	 */
	public static long getMaxTimeValue() {
		return TimeFrame.values()[TimeFrame.values().length - 1].millis;
	}
}
