// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: content equality of metadata.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * A metadata object compared by content. The two members agree with the object's own
 * {@code equals} and {@code hashCode}.
 */
public interface IMetadataNode {

	boolean isEqualTo(Object other);

	int computeHashCode();
}
