// Stand-in for the outside module com.e1c.g5rt.types: a name without namespace.
package com.e1c.g5rt.types.utils;

final class SimpleName extends Name {

	private final String name;

	SimpleName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public NsAvailability getNsAvailability() {
		return NsAvailability.USING;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof SimpleName && name.equals(((SimpleName) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
