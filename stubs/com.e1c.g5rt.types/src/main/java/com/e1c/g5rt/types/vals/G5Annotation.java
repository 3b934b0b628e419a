// Stand-in for the outside module com.e1c.g5rt.types: an annotation on a layout, field or constructor.
package com.e1c.g5rt.types.vals;

import java.util.Objects;

/**
 * An annotation, identified by its name; compared by value.
 */
public final class G5Annotation {

	private final String name;

	public G5Annotation(String name) {
		this.name = Objects.requireNonNull(name, "name");
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof G5Annotation && name.equals(((G5Annotation) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return "@" + name;
	}
}
