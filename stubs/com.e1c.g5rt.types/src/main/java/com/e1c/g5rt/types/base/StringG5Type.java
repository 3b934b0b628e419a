// Stand-in for the outside module com.e1c.g5rt.types: the built-in type String.
package com.e1c.g5rt.types.base;

public final class StringG5Type extends StdSimpleType {

	public static final StringG5Type INSTANCE = new StringG5Type();

	private StringG5Type() {
		super("String", "Строка");
	}
}
