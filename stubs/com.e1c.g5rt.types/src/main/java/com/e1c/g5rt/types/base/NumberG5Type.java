// Stand-in for the outside module com.e1c.g5rt.types: the built-in type Number.
package com.e1c.g5rt.types.base;

public final class NumberG5Type extends StdSimpleType {

	public static final NumberG5Type INSTANCE = new NumberG5Type();

	private NumberG5Type() {
		super("Number", "Число");
	}
}
