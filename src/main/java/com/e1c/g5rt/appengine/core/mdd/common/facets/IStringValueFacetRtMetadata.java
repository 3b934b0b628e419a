/*
 * Declares a string facet's maximum length and its length control, and derives copies that keep
 * maxLength() but replace the control: RAISE_ERROR for explicit values and CORRECT for implicit
 * ones.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.facets.LimitsControl;

/** String data type facet: maximum length and how exceeding it is handled. */
@MetadataType(name = "ValueFacet.String")
public interface IStringValueFacetRtMetadata extends IValueFacetRtMetadata
{
	/** Runtime type: {@code int} */
	@MetadataProperty
	int maxLength();
	/** Runtime type: {@link com.e1c.g5rt.types.facets.LimitsControl} */
	@MetadataProperty
	LimitsControl lengthControl();

	@Override
	default IValueFacetRtMetadata forValue()
	{
		// A fresh builder is filled and built on every call, even when lengthControl() already
		// holds the target value.
		StringValueFacetRtMetadataBuilder builder = StringValueFacetRtMetadataBuilder.create()
			.setMaxLength(maxLength());
		builder.setLengthControl(LimitsControl.RAISE_ERROR);
		return builder.build();
	}

	@Override
	default IValueFacetRtMetadata forImplicitValue()
	{
		// Mirrors forValue, with CORRECT as the length control.
		StringValueFacetRtMetadataBuilder builder = StringValueFacetRtMetadataBuilder.create()
			.setMaxLength(maxLength());
		builder.setLengthControl(LimitsControl.CORRECT);
		return builder.build();
	}
}
