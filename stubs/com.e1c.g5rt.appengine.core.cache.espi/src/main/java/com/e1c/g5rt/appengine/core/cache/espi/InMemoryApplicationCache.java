// Stand-in for the outside module com.e1c.g5rt.appengine.core.cache.espi: the host's in-memory
// application cache.
package com.e1c.g5rt.appengine.core.cache.espi;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * An {@link IG5ApplicationCache} that keeps every region in memory, in a map by name.
 */
public final class InMemoryApplicationCache implements IG5ApplicationCache {

	private final ConcurrentMap<String, ConcurrentMap<?, ?>> regions = new ConcurrentHashMap<>();

	@Override
	@SuppressWarnings("unchecked")
	public <K, V> ConcurrentMap<K, V> getCache(String cacheName) {
		return (ConcurrentMap<K, V>) regions.computeIfAbsent(cacheName, name -> new ConcurrentHashMap<>());
	}
}
