// Stand-in for the outside module com.e1c.g5rt.types: a runtime value that is an ordered sequence of values.
package com.e1c.g5rt.types.collections.iface;

import com.e1c.g5rt.types.IG5Type;

import java.util.Collection;

public interface IG5ReadableArray {

	/** The type of this value. */
	IG5Type getG5Type();

	Collection<?> asCollection();
}
