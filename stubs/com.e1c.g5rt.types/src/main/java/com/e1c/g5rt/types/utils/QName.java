// Stand-in for the outside module com.e1c.g5rt.types: a qualified name, namespace plus local name.
package com.e1c.g5rt.types.utils;

import java.util.Collections;
import java.util.Objects;

/**
 * A name in a namespace. Its full name is {@code <namespace>::<name>}; equality is exact.
 */
public final class QName extends Name {

	/** The system namespace. */
	static final Namespace SYS = Namespace.create(Collections.singletonList("Sys"));

	private final Namespace namespace;
	private final String name;

	private QName(Namespace namespace, String name) {
		this.namespace = Objects.requireNonNull(namespace, "namespace");
		if (name == null || name.isEmpty())
			throw new IllegalArgumentException("Empty name in namespace " + namespace);
		this.name = name;
	}

	public static QName create(Namespace namespace, String name) {
		return new QName(namespace, name);
	}

	/** The namespace is given in its string form, see {@link Namespace#asString()}. */
	public static QName create(String namespace, String name) {
		return new QName(Namespace.parse(namespace), name);
	}

	/** The name in the system namespace. */
	public static QName inSys(String name) {
		return new QName(SYS, name);
	}

	public Namespace getNamespace() {
		return namespace;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public NsAvailability getNsAvailability() {
		return NsAvailability.USING_OR_IMPORTED;
	}

	public String getFullName() {
		return NamespaceUtils.makeFullName(namespace, name);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof QName && namespace.equals(((QName) obj).namespace) && name.equals(((QName) obj).name);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + name.hashCode();
	}

	@Override
	public String toString() {
		return getFullName();
	}
}
