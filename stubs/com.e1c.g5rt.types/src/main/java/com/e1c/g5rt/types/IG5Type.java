// Stand-in for the outside module com.e1c.g5rt.types: a type, as values and fields carry it.
package com.e1c.g5rt.types;

import java.util.Collections;

/**
 * A type: a type spec, possibly with type arguments.
 */
public interface IG5Type {

	G5TypeSpec getSpec();

	/** The set holding only this type. */
	default G5TypeSet asTypeSet() {
		return G5TypeSet.typeSet(Collections.singletonList(this));
	}

	/** Whether a value of this type may stand where the other type is expected. */
	default boolean canBeAssignedTo(IG5Type other) {
		return getSpec().hasBaseWithSpec(other.getSpec());
	}
}
