/*
 * Declares the datetime facet's precision and precision control and derives copies that keep
 * precision() while replacing the control with RAISE_ERROR for explicit values or CORRECT for
 * implicit ones.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.facets.DateTimePrecision;
import com.e1c.g5rt.types.facets.LimitsControl;

/** Datetime data type facet. */
@MetadataType(name = "ValueFacet.DateTime")
public interface IDateTimeFacetRtMetadata extends IValueFacetRtMetadata
{
	/** Runtime type: {@link com.e1c.g5rt.types.facets.DateTimePrecision} */
	@MetadataProperty
	DateTimePrecision precision();
	/** Runtime type: {@link com.e1c.g5rt.types.facets.LimitsControl} */
	@MetadataProperty
	LimitsControl precisionControl();

	@Override
	default IValueFacetRtMetadata forValue()
	{
		// A new locked facet is built on every call, even if precisionControl() already equals
		// RAISE_ERROR; a null precision() makes build() throw.
		return DateTimeFacetRtMetadataBuilder.create()
			.setPrecision(precision())
			.setPrecisionControl(LimitsControl.RAISE_ERROR)
			.build();
	}

	@Override
	default IValueFacetRtMetadata forImplicitValue()
	{
		// Same copy as forValue, with CORRECT as the control.
		return DateTimeFacetRtMetadataBuilder.create()
			.setPrecision(precision())
			.setPrecisionControl(LimitsControl.CORRECT)
			.build();
	}
}
