// Stand-in for the outside module com.e1c.g5rt.types: where a type may be seen from.
package com.e1c.g5rt.types.utils;

public enum VisibilityScope {
	/** Seen from every subsystem. */
	PUBLIC,
	/** Seen only inside its own subsystem. */
	INTERNAL
}
