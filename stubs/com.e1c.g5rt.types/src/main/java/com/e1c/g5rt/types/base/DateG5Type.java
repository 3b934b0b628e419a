// Stand-in for the outside module com.e1c.g5rt.types: the built-in type Date.
package com.e1c.g5rt.types.base;

import org.threeten.bp.LocalDate;

public final class DateG5Type extends StdSimpleType {

	public static final DateG5Type INSTANCE = new DateG5Type();

	/** The earliest date, 0001-01-01. */
	public static final LocalDate MIN_VALUE = LocalDate.of(1, 1, 1);

	private DateG5Type() {
		super("Date", "Дата");
	}
}
