// Stand-in for the outside module com.e1c.g5rt.types: what happens to a value outside a facet's limits.
package com.e1c.g5rt.types.facets;

public enum LimitsControl {
	/** The value is rejected with an error. */
	RAISE_ERROR,
	/** The value is brought within the limits. */
	CORRECT
}
