// Stand-in for the outside module com.e1c.g5rt.types: the precision a date facet keeps.
package com.e1c.g5rt.types.facets;

public enum DatePrecision {
	DAY,
	MONTH,
	YEAR
}
