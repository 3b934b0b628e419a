// Stand-in for the outside module com.e1c.g5rt.types: the built-in type Instant.
package com.e1c.g5rt.types.base;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

public final class InstantG5Type extends StdSimpleType {

	public static final InstantG5Type INSTANCE = new InstantG5Type();

	/** The earliest instant, 0001-01-01T00:00Z. */
	public static final Instant MIN_VALUE = LocalDateTime.of(1, 1, 1, 0, 0).toInstant(ZoneOffset.UTC);

	private InstantG5Type() {
		super("Instant", "Момент");
	}
}
