/*
 * Rounds a double half up to a number of decimal places; for example, 1.2345 at 2 places gives
 * 123.45, which rounds to 123 and yields 1.23. A negative place count throws
 * IllegalArgumentException.
 */
package com.eltenix.core.utils;

public class MathUtils {

	public static double roundTo(double value, int decimalPlace) {
		if (decimalPlace >= 0) {
			double powerOfTen = (long) Math.pow(10, decimalPlace);
			value = value * powerOfTen;
			double tmp = Math.round(value);
			return tmp / powerOfTen;
		} else
			throw new IllegalArgumentException();
	}
}
