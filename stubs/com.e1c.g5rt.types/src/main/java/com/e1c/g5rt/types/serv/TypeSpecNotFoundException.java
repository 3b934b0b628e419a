// Stand-in for the outside module com.e1c.g5rt.types: no type spec answers a look-up.
package com.e1c.g5rt.types.serv;

/**
 * Thrown when a type spec cannot be found. Unchecked, so look-ups declare nothing.
 */
public class TypeSpecNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TypeSpecNotFoundException(String message) {
		super(message);
	}
}
