/*
 * Tests the builders of value facets: string, number, date, date-time and the two restriction
 * facets. The first test covers forValue and forImplicitValue. String, number and date-time facets
 * built with CORRECT controls give, from forValue, a facet whose controls are RAISE_ERROR, and
 * from forImplicitValue a facet equal to themselves. A date facet built with RAISE_ERROR is the
 * reverse: forValue is equal, and forImplicitValue gives CORRECT. The other tests show that build
 * names the first unset required field and leaves the builder open. They also show that every
 * builder, once built, is its own metadata object and rejects every setter.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.mdd.common.value.ScalarValue;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.types.facets.DatePrecision;
import com.e1c.g5rt.types.facets.DateTimePrecision;
import com.e1c.g5rt.types.facets.LimitsControl;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ValueFacetBuildersTest {

	/**
	 * Short aliases for the two limits controls used throughout.
	 */
	private static final LimitsControl CORRECT = LimitsControl.CORRECT;
	private static final LimitsControl RAISE = LimitsControl.RAISE_ERROR;

	@Test
	void facetsBuildAndDeriveExplicitAndImplicitVariants() {
		IStringValueFacetRtMetadata s = StringValueFacetRtMetadataBuilder.create().setMaxLength(10)
			.setLengthControl(CORRECT).build();
		// forValue gives a new facet with the same maxLength of 10, and its lengthControl turned
		// from CORRECT to RAISE_ERROR.
		IStringValueFacetRtMetadata sv = (IStringValueFacetRtMetadata)s.forValue();
		assertNotSame(s, sv);
		assertEquals(10, sv.maxLength());
		assertEquals(RAISE, sv.lengthControl());
		// Equal, though identity is not asserted.
		assertEquals(s, s.forImplicitValue());

		INumberValueFacetRtMetadata n = NumberValueFacetRtMetadataBuilder.create().setIntegerPartLength(10)
			.setFractionalPartLength(2).setMaxValue(BigDecimal.TEN).setLimitValuesControl(CORRECT)
			.setPrecisionControl(CORRECT).build();
		INumberValueFacetRtMetadata nv = (INumberValueFacetRtMetadata)n.forValue();
		assertEquals(10, nv.integerPartLength());
		assertEquals(2, nv.fractionalPartLength());
		assertEquals(BigDecimal.TEN, nv.maxValue());
		// minValue was never set and stays null, not zero.
		assertNull(nv.minValue());
		// Both controls, set to CORRECT, come back as RAISE_ERROR in the value variant.
		assertEquals(RAISE, nv.limitValuesControl());
		assertEquals(RAISE, nv.precisionControl());
		assertEquals(n, n.forImplicitValue());

		IDateFacetRtMetadata d = DateFacetRtMetadataBuilder.create().setPrecision(DatePrecision.MONTH)
			.setPrecisionControl(RAISE).build();
		// Built with RAISE_ERROR, the date facet's value variant equals it.
		assertEquals(d, d.forValue());
		IDateFacetRtMetadata di = (IDateFacetRtMetadata)d.forImplicitValue();
		assertEquals(DatePrecision.MONTH, di.precision());
		// The implicit variant keeps precision MONTH but loosens the control to CORRECT.
		assertEquals(CORRECT, di.precisionControl());

		IDateTimeFacetRtMetadata dt = DateTimeFacetRtMetadataBuilder.create()
			.setPrecision(DateTimePrecision.MILLISECOND).setPrecisionControl(CORRECT).build();
		// Built with CORRECT, the date-time facet behaves like the string and number facets.
		IDateTimeFacetRtMetadata dtv = (IDateTimeFacetRtMetadata)dt.forValue();
		assertEquals(DateTimePrecision.MILLISECOND, dtv.precision());
		assertEquals(RAISE, dtv.precisionControl());
		assertEquals(dt, dt.forImplicitValue());

		// Restrictions carry no control: both variants are the facet itself; the well-known scalars
		// map to the shared constants.
		IRestrictValueFacetRtMetadata r = IRestrictValueFacetRtMetadata.ofScalar("x");
		// ofScalar wraps the raw value in a ScalarValue.
		assertEquals("x", ((ScalarValue)r.restrictedValue()).getValue());
		assertSame(r, r.forValue());
		assertSame(r, r.forImplicitValue());
		// The empty UUID yields the shared RESTRICT_EMPTY_UUID instance itself.
		assertSame(IRestrictValueFacetRtMetadata.RESTRICT_EMPTY_UUID,
			IRestrictValueFacetRtMetadata.ofScalar(UuidG5Type.EMPTY_UUID));
		IRestrictDefaultValueFacetRtMetadata rd = IRestrictDefaultValueFacetRtMetadata.ofScalar(1);
		assertEquals(1, ((ScalarValue)rd.defaultValue()).getValue());
		assertSame(rd, rd.forValue());
		assertSame(rd, rd.forImplicitValue());
		// The undefined value yields the shared RESTRICT_UNDEFINED instance.
		assertSame(IRestrictDefaultValueFacetRtMetadata.RESTRICT_UNDEFINED,
			IRestrictDefaultValueFacetRtMetadata.ofScalar(UndefinedG5Type.VALUE_INSTANCE));
		// Restrictions made apart from equal values are equal, with equal hashes.
		assertEquals(r, IRestrictValueFacetRtMetadata.ofScalar("x"));
		assertEquals(r.hashCode(), IRestrictValueFacetRtMetadata.ofScalar("x").hashCode());
		assertEquals(rd, IRestrictDefaultValueFacetRtMetadata.ofScalar(1));
		assertEquals(rd.hashCode(), IRestrictDefaultValueFacetRtMetadata.ofScalar(1).hashCode());
	}

	@Test
	void buildNamesTheFirstMissingRequiredField() {
		// maxLength is optional but lengthControl is required; a string facet builds with
		// lengthControl alone, as the open builder below shows.
		assertMissing("lengthControl", () -> StringValueFacetRtMetadataBuilder.create().setMaxLength(1).build());
		// A number facet needs both controls, and each is named when it alone is missing.
		assertMissing("limitValuesControl",
			() -> NumberValueFacetRtMetadataBuilder.create().setPrecisionControl(CORRECT).build());
		assertMissing("precisionControl",
			() -> NumberValueFacetRtMetadataBuilder.create().setLimitValuesControl(CORRECT).build());
		// A date facet needs its precision as well as its control.
		assertMissing("precision", () -> DateFacetRtMetadataBuilder.create().setPrecisionControl(CORRECT).build());
		assertMissing("precisionControl",
			() -> DateTimeFacetRtMetadataBuilder.create().setPrecision(DateTimePrecision.SECOND).build());
		// Each restriction builder has one required value field, named when nothing is set.
		assertMissing("restrictedValue", () -> RestrictValueFacetRtMetadataBuilder.create().build());
		assertMissing("defaultValue", () -> RestrictDefaultValueFacetRtMetadataBuilder.create().build());

		// A failed build leaves the builder open, so the missing field can still be set.
		StringValueFacetRtMetadataBuilder open = StringValueFacetRtMetadataBuilder.create();
		// The failed build does not lock the builder.
		assertThrows(RtMetadataFieldNotInitializedException.class, open::build);
		open.setLengthControl(CORRECT);
		// build returns the builder itself, so the builder object is the built metadata.
		assertSame(open, open.build());
	}

	@Test
	void settersAfterBuildThrow() {
		StringValueFacetRtMetadataBuilder s = StringValueFacetRtMetadataBuilder.create();
		// Fields can also be set by name, as through the metadata builder registry.
		s.setField("maxLength", 5);
		s.setField("lengthControl", RAISE);
		s.build();
		// After build, the getter reads the value on the same object.
		assertEquals(5, s.maxLength());
		// Once built, both the typed setter and the by-name setter throw
		// RtMetadataLockedException.
		assertThrows(RtMetadataLockedException.class, () -> s.setMaxLength(6));
		assertThrows(RtMetadataLockedException.class, () -> s.setField("maxLength", 6));

		NumberValueFacetRtMetadataBuilder n = NumberValueFacetRtMetadataBuilder.create();
		// Only the two controls are set; that is enough for a number facet to build.
		n.setLimitValuesControl(RAISE).setPrecisionControl(RAISE).build();
		assertThrows(RtMetadataLockedException.class, () -> n.setMinValue(BigDecimal.ONE));
		DateFacetRtMetadataBuilder d = DateFacetRtMetadataBuilder.create();
		d.setPrecision(DatePrecision.DAY).setPrecisionControl(RAISE).build();
		assertThrows(RtMetadataLockedException.class, () -> d.setPrecision(DatePrecision.YEAR));
		DateTimeFacetRtMetadataBuilder dt = DateTimeFacetRtMetadataBuilder.create();
		dt.setPrecision(DateTimePrecision.SECOND).setPrecisionControl(RAISE).build();
		assertThrows(RtMetadataLockedException.class, () -> dt.setPrecisionControl(CORRECT));
		RestrictValueFacetRtMetadataBuilder r = RestrictValueFacetRtMetadataBuilder.create();
		r.setRestrictedValue(ScalarValue.TRUE_VALUE).build();
		assertThrows(RtMetadataLockedException.class, () -> r.setRestrictedValue(ScalarValue.FALSE_VALUE));
		RestrictDefaultValueFacetRtMetadataBuilder rd = RestrictDefaultValueFacetRtMetadataBuilder.create();
		rd.setDefaultValue(ScalarValue.TRUE_VALUE).build();
		assertThrows(RtMetadataLockedException.class, () -> rd.setDefaultValue(ScalarValue.FALSE_VALUE));
	}

	/**
	 * Checks both the exception type and the exact message, "Field is not initialized: " followed
	 * by the field name.
	 */
	private static void assertMissing(String field, Executable build) {
		assertEquals("Field is not initialized: " + field,
			assertThrows(RtMetadataFieldNotInitializedException.class, build).getMessage());
	}
}
