// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: a set held by metadata.
package com.e1c.g5rt.appengine.core.mdd.model.collections;

/**
 * A set of metadata elements iterating in the order of its backing set. See {@link MdCollections}.
 */
public interface MdCollection<E> extends java.util.Set<E> {

	/**
	 * The shared empty set; it cannot be changed.
	 */
	@SuppressWarnings("unchecked")
	static <E> MdCollection<E> empty() {
		return (MdCollection<E>) MdCollections.EMPTY_COLLECTION;
	}
}
