/*
 * Marker subtype of TypeDescriptor that adds no members; SingletonTypeBase implements it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

public interface TypeMarker extends TypeDescriptor {}
