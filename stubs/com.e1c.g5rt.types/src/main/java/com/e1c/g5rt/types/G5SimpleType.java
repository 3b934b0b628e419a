// Stand-in for the outside module com.e1c.g5rt.types: a type without type arguments, its own spec.
package com.e1c.g5rt.types;

public abstract class G5SimpleType extends G5TypeSpec implements IG5Type {

	protected G5SimpleType() {
	}

	@Override
	public G5TypeSpec getSpec() {
		return this;
	}
}
