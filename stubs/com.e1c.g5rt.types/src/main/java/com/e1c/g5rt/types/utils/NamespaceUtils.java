// Stand-in for the outside module com.e1c.g5rt.types: full names, "<namespace>::<name>".
package com.e1c.g5rt.types.utils;

public final class NamespaceUtils {

	static final String NAMESPACE_SEPARATOR = "::";

	private NamespaceUtils() {
	}

	public static String makeFullName(Namespace namespace, String name) {
		return namespace.asString() + NAMESPACE_SEPARATOR + name;
	}

	/**
	 * A {@link QName} for a full name with "::" (split at the first one), a simple name otherwise.
	 */
	public static Name parseFullName(String fullName) {
		int at = fullName.indexOf(NAMESPACE_SEPARATOR);
		if (at < 0)
			return new SimpleName(fullName);
		return QName.create(fullName.substring(0, at), fullName.substring(at + NAMESPACE_SEPARATOR.length()));
	}
}
