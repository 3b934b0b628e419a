// Stand-in for the outside module com.e1c.g5rt.types: the built-in type UUID.
package com.e1c.g5rt.types.base;

import java.util.UUID;

public final class UuidG5Type extends StdSimpleType {

	public static final UuidG5Type INSTANCE = new UuidG5Type();

	/** The empty identifier, all zero bits. */
	public static final UUID EMPTY_UUID = new UUID(0L, 0L);

	private UuidG5Type() {
		super("UUID", "УникальныйИдентификатор");
	}
}
