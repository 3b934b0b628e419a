/*
 * Registers the range, object and data-binding value metadata interfaces of this package for
 * runtime metadata serialization; the container creates it through the injected constructor.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.RtMetadataSerializationSpi;

import java.util.Set;

import java8.util.Sets;

import javax.inject.Inject;

public final class ValueTypesProvider implements RtMetadataSerializationSpi {

	@Inject
	ValueTypesProvider() {}

	@Override
	public Set<Class<?>> getSerializableClasses() {
		return Sets.of(
				IRangeValueRtMetadata.class,
				IObjectValueRtMetadata.class,
				IDataBindingValueRtMetadata.class
		);
	}

}
