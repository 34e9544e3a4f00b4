package com.example.lastdrop;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utils {

	/**
	 * Rounds half up to the given number of decimals, so 1.005 with 2 places gives 1.01.
	 */
	public static double round(double value, int places) {
		return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}
}
