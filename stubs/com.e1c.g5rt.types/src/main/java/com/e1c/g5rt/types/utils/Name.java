// Stand-in for the outside module com.e1c.g5rt.types: a type name, simple or qualified.
package com.e1c.g5rt.types.utils;

/**
 * A type name as written: a simple name, or a {@link QName} with its namespace.
 */
public abstract class Name {

	/** Which namespaces of a lookup context may hold the type a name refers to. */
	public enum NsAvailability {
		/** Only the namespaces in use: a simple name. */
		USING,
		/** The namespaces in use or imported: a qualified name. */
		USING_OR_IMPORTED
	}

	Name() {
	}

	/** The local name, without namespace. */
	public abstract String getName();

	public abstract NsAvailability getNsAvailability();
}
