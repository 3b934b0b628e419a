// Stand-in for the outside module com.e1c.g5rt.appengine.core.cache.espi: the application cache.
package com.e1c.g5rt.appengine.core.cache.espi;

import java.util.concurrent.ConcurrentMap;

/**
 * The application-wide cache: named regions, each a concurrent map.
 */
public interface IG5ApplicationCache {

	/**
	 * Returns the region with the given name, creating it on first use. Every call with the same
	 * name returns the same region.
	 *
	 * @param cacheName the region's name
	 * @return the region
	 */
	<K, V> ConcurrentMap<K, V> getCache(String cacheName);
}
