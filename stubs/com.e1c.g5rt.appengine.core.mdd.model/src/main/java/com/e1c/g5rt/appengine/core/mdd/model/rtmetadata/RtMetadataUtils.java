// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: equality and hash of nested metadata.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

public final class RtMetadataUtils {

	private RtMetadataUtils() {
	}

	/**
	 * Content equality of a nested metadata node with another object; null equals only null.
	 */
	public static boolean nodeEquals(IMetadataNode node, Object other) {
		return node == null ? other == null : node.isEqualTo(other);
	}

	/**
	 * Content hash of a nested metadata node; 0 for null.
	 */
	public static int nodeHash(IMetadataNode node) {
		return node == null ? 0 : node.computeHashCode();
	}
}
