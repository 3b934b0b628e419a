// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: a map held by metadata.
package com.e1c.g5rt.appengine.core.mdd.model.collections;

import com.e1c.g5rt.utils.common.collections.Pair;

/**
 * A map of metadata elements; iterating it yields its entries as pairs (key, value) in the order of
 * its backing map. See {@link MdCollections}.
 */
public interface MdMap<K, V> extends java.util.Map<K, V>, Iterable<Pair<K, V>> {

	/**
	 * The shared empty map; it cannot be changed.
	 */
	@SuppressWarnings("unchecked")
	static <K, V> MdMap<K, V> empty() {
		return (MdMap<K, V>) MdCollections.EMPTY_MAP;
	}
}
