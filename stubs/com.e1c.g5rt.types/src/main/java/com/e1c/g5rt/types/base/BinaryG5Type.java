// Stand-in for the outside module com.e1c.g5rt.types: the built-in type Binary.
package com.e1c.g5rt.types.base;

public final class BinaryG5Type extends StdSimpleType {

	public static final BinaryG5Type INSTANCE = new BinaryG5Type();

	private BinaryG5Type() {
		super("Binary", "ДвоичныеДанные");
	}
}
