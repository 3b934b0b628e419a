// Stand-in for the outside module com.e1c.g5rt.appengine.core.commons: a ValueCache over a region of
// the application cache.
package com.e1c.g5rt.appengine.core.commons.cache;

import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache;

import java.util.concurrent.ConcurrentMap;

import java8.util.function.Supplier;

/**
 * A {@link ValueCache} that keeps {@code key -> (context, value)} in the named region of an
 * {@link IG5ApplicationCache}, so adapters with the same name share their values.
 */
public final class ApplicationCacheAdapter<K, V, C> implements ValueCache<K, V, C> {

	private final ConcurrentMap<K, Entry<C, V>> region;

	public ApplicationCacheAdapter(IG5ApplicationCache appCache, String cacheName) {
		this.region = appCache.getCache(cacheName);
	}

	@Override
	public V get(K key, C context, Supplier<? extends V> loader) {
		Entry<C, V> cached = region.get(key);
		if (cached != null && cached.context.equals(context)) {
			return cached.value;
		}
		// The loader runs outside any map operation: loaders may use other caches of the same
		// application cache.
		V value = loader.get();
		region.put(key, new Entry<>(context, value));
		return value;
	}

	private static final class Entry<C, V> {
		final C context;
		final V value;

		Entry(C context, V value) {
			this.context = context;
			this.value = value;
		}
	}
}
