// Stand-in for the outside module com.e1c.g5rt.appengine.core.commons: a context-bound value cache.
package com.e1c.g5rt.appengine.core.commons.cache;

import java8.util.function.Supplier;

/**
 * A cache whose values are valid only for the context they were computed for.
 *
 * @param <K> the key type
 * @param <V> the value type
 * @param <C> the context type (for example a metadata snapshot)
 */
public interface ValueCache<K, V, C> {

	/**
	 * Returns the value cached under the key if it was computed for an equal context; otherwise
	 * runs the loader, caches its value for this context in place of the old one and returns it.
	 *
	 * @param key the key
	 * @param context the context the value must belong to
	 * @param loader computes the value
	 * @return the value for the key and context
	 */
	V get(K key, C context, Supplier<? extends V> loader);
}
