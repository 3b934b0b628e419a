/*
 * Declares the date facet's two values and derives two new facets that keep precision() but
 * replace the precision control: RAISE_ERROR for explicitly set values and CORRECT for implicit
 * ones.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.facets.DatePrecision;
import com.e1c.g5rt.types.facets.LimitsControl;

/** Date data type facet. */
@MetadataType(name = "ValueFacet.Date")
public interface IDateFacetRtMetadata extends IValueFacetRtMetadata
{
	/** Runtime type: {@link com.e1c.g5rt.types.facets.DatePrecision} */
	@MetadataProperty
	DatePrecision precision();
	/** Runtime type: {@link com.e1c.g5rt.types.facets.LimitsControl} */
	@MetadataProperty
	LimitsControl precisionControl();

	@Override
	default IValueFacetRtMetadata forValue()
	{
		// Each call builds and locks a new facet; build() throws if precision() returns null.
		return DateFacetRtMetadataBuilder.create()
			.setPrecision(precision())
			.setPrecisionControl(LimitsControl.RAISE_ERROR)
			.build();
	}

	@Override
	default IValueFacetRtMetadata forImplicitValue()
	{
		// The same copy as forValue, differing only in the control value.
		return DateFacetRtMetadataBuilder.create()
			.setPrecision(precision())
			.setPrecisionControl(LimitsControl.CORRECT)
			.build();
	}
}
