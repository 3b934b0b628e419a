// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.serialization: converts a
// value to and from its serialized form.
package com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi;

/**
 * Converts values of one class to a serialized form and back. A transformer is chosen by its value
 * class to write and by its name to read back.
 *
 * @param <V> the value class
 * @param <S> the serialized form
 */
public interface SerializationTransformerSpi<V, S> {

	/**
	 * The context of one serialization run.
	 */
	interface SerializationContext {
	}

	/**
	 * The context of one deserialization run.
	 */
	interface DeserializationContext {
	}

	/**
	 * @return the name that identifies this transformer in the serialized data
	 */
	String getName();

	Class<V> getValueClass();

	Class<S> getSerializedClass();

	S serialize(V value, SerializationContext context);

	V deserialize(S serialized, DeserializationContext context);
}
