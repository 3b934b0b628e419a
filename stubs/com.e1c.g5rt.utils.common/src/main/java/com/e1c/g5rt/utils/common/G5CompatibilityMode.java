// Stand-in for the outside module com.e1c.g5rt.utils.common: a project's compatibility mode, a named value.
package com.e1c.g5rt.utils.common;

import java.util.Objects;

public final class G5CompatibilityMode {

	private final String name;

	private G5CompatibilityMode(String name) {
		this.name = Objects.requireNonNull(name, "name");
	}

	public static G5CompatibilityMode of(String name) {
		return new G5CompatibilityMode(name);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof G5CompatibilityMode && name.equals(((G5CompatibilityMode) obj).name);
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
