// Stand-in for the outside module com.e1c.g5rt.types: a structure layout has no field of the name asked for.
package com.e1c.g5rt.types.struct.exceptions;

/**
 * Thrown when a structure layout has no field of the given name. Unchecked.
 */
public class FieldNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FieldNotFoundException(String fieldName) {
		super("Field not found: " + fieldName);
	}
}
