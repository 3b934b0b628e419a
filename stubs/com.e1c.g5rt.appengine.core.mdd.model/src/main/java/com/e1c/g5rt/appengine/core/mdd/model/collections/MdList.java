// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: a list held by metadata.
package com.e1c.g5rt.appengine.core.mdd.model.collections;

/**
 * An ordered list of metadata elements; nulls are allowed. See {@link MdCollections}.
 */
public interface MdList<E> extends java.util.List<E> {

	/**
	 * The shared empty list; it cannot be changed.
	 */
	@SuppressWarnings("unchecked")
	static <E> MdList<E> empty() {
		return (MdList<E>) MdCollections.EMPTY_LIST;
	}
}
