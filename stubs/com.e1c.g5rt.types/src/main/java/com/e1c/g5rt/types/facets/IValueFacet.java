// Stand-in for the outside module com.e1c.g5rt.types: a restriction on the values of a type.
package com.e1c.g5rt.types.facets;

/**
 * A facet restricting values of type T.
 *
 * @param <T> the type of the restricted values
 */
public interface IValueFacet<T> {
}
