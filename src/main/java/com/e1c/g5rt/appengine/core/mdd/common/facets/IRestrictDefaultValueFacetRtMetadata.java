package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.common.value.ScalarValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.base.UndefinedG5Type;

/** Restriction on default value. */
@MetadataType(name = "ValueFacet.RestrictDefaultValue")
public interface IRestrictDefaultValueFacetRtMetadata extends IValueFacetRtMetadata
{
	/** Restriction with undefined value */
	IRestrictDefaultValueFacetRtMetadata RESTRICT_UNDEFINED =
			RestrictDefaultValueFacetRtMetadataBuilder.create()
			.setDefaultValue(ScalarValue.UNDEFINED)
			.build();

	/**
	 * Creates metadata for a fixed default value from the passed scalar value.
	 */
	static IRestrictDefaultValueFacetRtMetadata ofScalar(Object scalar)
	{
		// Identity comparison. The undefined instance maps to the shared RESTRICT_UNDEFINED
		// constant, while any other scalar builds a new instance on each call.
		if (scalar == UndefinedG5Type.VALUE_INSTANCE)
			return RESTRICT_UNDEFINED;
		return of(ScalarValue.of(scalar));
	}

	/**
	 * Creates metadata for a fixed default value from the passed value.
	 */
	static IRestrictDefaultValueFacetRtMetadata of(Value value)
	{
		return RestrictDefaultValueFacetRtMetadataBuilder.create()
				.setDefaultValue(value)
				.build();
	}

	/** Runtime type: {@link Value} */
	@MetadataProperty
	Value defaultValue();

	/**
	 * A fixed default value has no control mode to adjust, so both variants are this same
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
