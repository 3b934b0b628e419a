// Stand-in for the outside module com.e1c.g5rt.types: the built-in type Time.
package com.e1c.g5rt.types.base;

import org.threeten.bp.LocalTime;

public final class TimeG5Type extends StdSimpleType {

	public static final TimeG5Type INSTANCE = new TimeG5Type();

	/** The earliest time of day, 00:00. */
	public static final LocalTime MIN_VALUE = LocalTime.MIN;

	/** The latest time of day, 23:59:59.999999999. */
	public static final LocalTime MAX_VALUE = LocalTime.MAX;

	private TimeG5Type() {
		super("Time", "Время");
	}
}
