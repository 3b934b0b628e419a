// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: the SPI that contributes builders.
package com.e1c.g5rt.appengine.core.mdd.model.spi;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;

import java.util.Map;

import java8.util.function.Supplier;

public interface IRtMetadataSpi {

	/**
	 * Metadata type name to a supplier of new builders of that type.
	 */
	Map<String, Supplier<IMetadataBuilder>> createBuilders();
}
