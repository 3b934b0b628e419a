// Stand-in for the outside module com.e1c.g5rt.types: the built-in type Undefined.
package com.e1c.g5rt.types.base;

public final class UndefinedG5Type extends StdSimpleType {

	public static final UndefinedG5Type INSTANCE = new UndefinedG5Type();

	/** The single value of the type. */
	public static final Undefined VALUE_INSTANCE = new Undefined();

	/** The class of the single value of the type. */
	public static final class Undefined {
		private Undefined() {
		}

		@Override
		public String toString() {
			return "Undefined";
		}
	}

	private UndefinedG5Type() {
		super("Undefined", "Неопределено");
	}
}
