// Stand-in for the outside module com.e1c.g5rt.types: the built-in type Boolean.
package com.e1c.g5rt.types.base;

public final class BooleanG5Type extends StdSimpleType {

	public static final BooleanG5Type INSTANCE = new BooleanG5Type();

	private BooleanG5Type() {
		super("Boolean", "Булево");
	}
}
