// Stand-in for the outside module com.e1c.g5rt.appengine.core.common.espi: a keyed stream of data.
package com.e1c.g5rt.runtime.core.common.espi;

import java.io.InputStream;

import java8.util.function.Supplier;

/**
 * An entry that pairs a key with a supplier of its data and the data's length in bytes.
 *
 * @param <K> the key type
 */
public abstract class AbstractStreamEntry<K> {

	private final K key;
	private final Supplier<InputStream> inputSupplier;
	private final long length;

	/**
	 * @param key the entry's key (not checked here; subclasses check it)
	 * @param inputSupplier opens a new stream over the data on each call
	 * @param length the data's length in bytes
	 */
	protected AbstractStreamEntry(K key, Supplier<InputStream> inputSupplier, long length) {
		this.key = key;
		this.inputSupplier = inputSupplier;
		this.length = length;
	}
}
