/*
 * Tells the runtime-metadata serialization SPI which facet metadata interfaces it can serialize,
 * six in all. The injectable package-private constructor lets Dagger create it, and
 * getSerializableClasses returns them as one set.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import java.util.Set;

import java8.util.Sets;

import javax.inject.Inject;

import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.RtMetadataSerializationSpi;

public final class FacetMetadataTypes implements RtMetadataSerializationSpi
{
	@Inject
	FacetMetadataTypes()
	{
	}

	public Set<Class<?>> getSerializableClasses()
	{
		return Sets.of(IStringValueFacetRtMetadata.class, INumberValueFacetRtMetadata.class,
			IDateFacetRtMetadata.class, IDateTimeFacetRtMetadata.class, IRestrictValueFacetRtMetadata.class,
			IRestrictDefaultValueFacetRtMetadata.class);
	}
}
