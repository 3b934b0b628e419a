// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: the marker of runtime metadata.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * Marker of every runtime metadata object. It declares nothing, so it never clashes with the
 * members of the interfaces that metadata objects also implement.
 */
public interface IRtMetadata {
}
