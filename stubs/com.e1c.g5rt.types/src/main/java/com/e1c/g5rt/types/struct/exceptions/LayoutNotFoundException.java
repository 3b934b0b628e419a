// Stand-in for the outside module com.e1c.g5rt.types: no structure layout is known for a structural type.
package com.e1c.g5rt.types.struct.exceptions;

import com.e1c.g5rt.types.struct.IG5StructuralType;

/**
 * Thrown when no structure layout is known for a structural type. Unchecked.
 */
public class LayoutNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public LayoutNotFoundException(IG5StructuralType type) {
		super("Structure layout not found for type " + type.getSpec().getQNames());
	}
}
