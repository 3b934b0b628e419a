// Stand-in for the outside module com.e1c.g5rt.types: a generic spec applied to type arguments.
package com.e1c.g5rt.types;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A generic type spec with its type arguments, each a type set. Compared by spec and arguments.
 */
public final class G5GenType implements IG5Type {

	private final G5TypeSpec spec;
	private final List<G5TypeSet> typeArgs;

	public G5GenType(G5TypeSpec spec, G5TypeSet... typeArgs) {
		this.spec = Objects.requireNonNull(spec, "spec");
		this.typeArgs = Collections.unmodifiableList(Arrays.asList(typeArgs.clone()));
	}

	@Override
	public G5TypeSpec getSpec() {
		return spec;
	}

	public G5TypeSet typeArg(int index) {
		return typeArgs.get(index);
	}

	/**
	 * The spec must derive from the other's; against another generic type, each type of each
	 * argument must be assignable to a type of the other's argument (an empty argument takes any).
	 */
	@Override
	public boolean canBeAssignedTo(IG5Type other) {
		if (!spec.hasBaseWithSpec(other.getSpec()))
			return false;
		if (!(other instanceof G5GenType))
			return true;
		List<G5TypeSet> otherArgs = ((G5GenType) other).typeArgs;
		for (int i = 0; i < typeArgs.size() && i < otherArgs.size(); i++) {
			G5TypeSet to = otherArgs.get(i);
			if (!to.isEmpty() && !typeArgs.get(i).stream().allMatch(t -> to.stream().anyMatch(t::canBeAssignedTo)))
				return false;
		}
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof G5GenType && spec == ((G5GenType) obj).spec && typeArgs.equals(((G5GenType) obj).typeArgs);
	}

	@Override
	public int hashCode() {
		return 31 * spec.hashCode() + typeArgs.hashCode();
	}

	@Override
	public String toString() {
		return spec.getQNames().getFullNameInDefault() + typeArgs;
	}
}
