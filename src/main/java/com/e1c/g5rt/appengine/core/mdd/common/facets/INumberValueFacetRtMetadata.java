/*
 * Declares a numeric facet's digit counts, optional bounds and two limit controls, and derives
 * copies of it. The copies keep the digit counts and bounds but set both controls to the same
 * value: RAISE_ERROR in forValue and CORRECT in forImplicitValue.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.types.facets.LimitsControl;

import java.math.BigDecimal;

/** Limitations on data types with numeric type. */
@MetadataType(name = "ValueFacet.Number")
public interface INumberValueFacetRtMetadata extends IValueFacetRtMetadata
{
	/** Runtime type: {@code int} */
	@MetadataProperty
	int integerPartLength();
	/** Runtime type: {@code int} */
	@MetadataProperty
	int fractionalPartLength();
	/** Runtime type: {@link java.math.BigDecimal} */
	@Nullable
	@MetadataProperty
	BigDecimal maxValue();
	/** Runtime type: {@link java.math.BigDecimal} */
	@Nullable
	@MetadataProperty
	BigDecimal minValue();
	/** Runtime type: {@link com.e1c.g5rt.types.facets.LimitsControl} */
	@MetadataProperty
	LimitsControl limitValuesControl();
	/** Runtime type: {@link com.e1c.g5rt.types.facets.LimitsControl} */
	@MetadataProperty
	LimitsControl precisionControl();

	@Override
	default IValueFacetRtMetadata forValue()
	{
		// maxValue and minValue may be null and are passed on unchanged; each call returns a new
		// object from build().
		NumberValueFacetRtMetadataBuilder builder = NumberValueFacetRtMetadataBuilder.create()
			.setIntegerPartLength(integerPartLength())
			.setFractionalPartLength(fractionalPartLength())
			.setMaxValue(maxValue())
			.setMinValue(minValue());

		// Limit handling and precision handling are switched together, so neither derived facet
		// mixes RAISE_ERROR with CORRECT.
		builder.setLimitValuesControl(LimitsControl.RAISE_ERROR);
		builder.setPrecisionControl(LimitsControl.RAISE_ERROR);

		return builder.build();
	}

	@Override
	default IValueFacetRtMetadata forImplicitValue()
	{
		NumberValueFacetRtMetadataBuilder builder = NumberValueFacetRtMetadataBuilder.create()
			.setIntegerPartLength(integerPartLength())
			.setFractionalPartLength(fractionalPartLength())
			.setMaxValue(maxValue())
			.setMinValue(minValue());

		// Same copy as forValue, with both controls changed to CORRECT.
		builder.setLimitValuesControl(LimitsControl.CORRECT);
		builder.setPrecisionControl(LimitsControl.CORRECT);

		return builder.build();
	}
}
