package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.common.value.ScalarValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.base.UuidG5Type;

/** Restriction on node data value. */
@MetadataType(name = "ValueFacet.RestrictValue")
public interface IRestrictValueFacetRtMetadata extends IValueFacetRtMetadata
{
	/** Restriction with empty uuid */
	IRestrictValueFacetRtMetadata RESTRICT_EMPTY_UUID =
			RestrictValueFacetRtMetadataBuilder.create()
			.setRestrictedValue(ScalarValue.of(UuidG5Type.EMPTY_UUID)).build();

	/**
	 * Creates metadata for a restricted value from the passed scalar value.
	 */
	static IRestrictValueFacetRtMetadata ofScalar(Object scalar)
	{
		// Identity comparison. Only the EMPTY_UUID instance itself reuses the shared
		// RESTRICT_EMPTY_UUID, and other scalars build a new instance each call.
		if (scalar == UuidG5Type.EMPTY_UUID)
			return RESTRICT_EMPTY_UUID;
		return of(ScalarValue.of(scalar));
	}

	/**
	 * Creates metadata for a restricted value from the passed value.
	 */
	static IRestrictValueFacetRtMetadata of(Value value)
	{
		return RestrictValueFacetRtMetadataBuilder.create()
				.setRestrictedValue(value)
				.build();
	}

	/** Runtime type: {@link Value} */
	@MetadataProperty
	Value restrictedValue();

	/**
	 * A restricted value carries no control mode, so explicit and implicit variants are both this
	 * instance.
	 */
	@Override
	default IValueFacetRtMetadata forValue()
	{
		return this;
	}

	@Override
	default IValueFacetRtMetadata forImplicitValue()
	{
		return this;
	}
}
