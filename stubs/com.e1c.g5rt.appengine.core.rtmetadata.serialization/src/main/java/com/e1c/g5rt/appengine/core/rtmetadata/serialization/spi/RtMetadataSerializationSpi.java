// Stand-in for the outside module com.e1c.g5rt.appengine.core.rtmetadata.serialization: reports
// serializable metadata interfaces.
package com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi;

import java.util.Set;

/**
 * A contribution to runtime metadata serialization: the metadata interfaces that a component makes
 * serializable.
 */
public interface RtMetadataSerializationSpi {

	/**
	 * @return the metadata interfaces this contribution makes serializable
	 */
	Set<Class<?>> getSerializableClasses();
}
