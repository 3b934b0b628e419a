// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: the contract of a metadata builder.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * A builder that is also the metadata object it builds: it is filled through its setters or by
 * field name, and {@link #build()} checks it, freezes its collections, locks it and returns it.
 */
public interface IMetadataBuilder {

	/**
	 * Sets the field named {@code name}. An unknown name throws IllegalArgumentException.
	 */
	void setField(String name, Object value);

	/**
	 * Checks the required fields, locks this builder and returns it; repeated calls return it again.
	 */
	IRtMetadata build();

	/**
	 * Moves the collections this builder holds into fresh mutable ones of its own.
	 */
	void rewrapCollections();

	/**
	 * The built metadata object, that is {@link #build()}.
	 */
	IRtMetadata toRtMetadata();
}
