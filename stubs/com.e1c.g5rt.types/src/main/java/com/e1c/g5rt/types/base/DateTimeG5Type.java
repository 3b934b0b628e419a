// Stand-in for the outside module com.e1c.g5rt.types: the built-in type DateTime.
package com.e1c.g5rt.types.base;

import org.threeten.bp.LocalDateTime;

public final class DateTimeG5Type extends StdSimpleType {

	public static final DateTimeG5Type INSTANCE = new DateTimeG5Type();

	/** The earliest date and time, 0001-01-01T00:00. */
	public static final LocalDateTime MIN_VALUE = LocalDateTime.of(1, 1, 1, 0, 0);

	private DateTimeG5Type() {
		super("DateTime", "ДатаВремя");
	}
}
