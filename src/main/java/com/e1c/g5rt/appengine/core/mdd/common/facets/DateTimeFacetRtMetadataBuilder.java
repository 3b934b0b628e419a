/*
 * Holds the precision and precision control of a datetime facet, filled by chained setters, by
 * setField with a field name, or by copying another facet through create(metadata). build()
 * requires both values to be non-null and then locks this same object, which is returned as the
 * finished facet. Once locked, every setter throws RtMetadataLockedException. equals, isEqualTo,
 * hashCode, computeHashCode and toRtMetadata each call build() first, so they lock the builder, or
 * throw if a value is missing.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.facets.DateTimePrecision;
import com.e1c.g5rt.types.facets.LimitsControl;

/** Builder for {@link IDateTimeFacetRtMetadata}; becomes immutable once built. */
public final class DateTimeFacetRtMetadataBuilder implements IDateTimeFacetRtMetadata, IMetadataBuilder, IMetadataNode
{
	private DateTimePrecision precision;
	private LimitsControl precisionControl;


	/**
	 * Flipped to true only by build() and never reset; checkNotLocked reads it before any setter
	 * changes a field.
	 */
	private boolean _locked = false;
	private DateTimeFacetRtMetadataBuilder() { }
	
	public DateTimeFacetRtMetadataBuilder setPrecision(DateTimePrecision precision)
	{
		checkNotLocked();
		this.precision = precision;
		return this;
	}

	@Override
	public DateTimePrecision precision()
	{
		return precision;
	}
	public DateTimeFacetRtMetadataBuilder setPrecisionControl(LimitsControl precisionControl)
	{
		checkNotLocked();
		this.precisionControl = precisionControl;
		return this;
	}

	@Override
	public LimitsControl precisionControl()
	{
		return precisionControl;
	}

	public static DateTimeFacetRtMetadataBuilder create()
	{
		return new DateTimeFacetRtMetadataBuilder();
	}
	/**
	 * Writes the fields directly on a new unlocked builder, so they can still be adjusted before
	 * build(); a null argument throws NullPointerException.
	 */
	public static DateTimeFacetRtMetadataBuilder create(IDateTimeFacetRtMetadata metadata)
	{
		DateTimeFacetRtMetadataBuilder builder = create();
		builder.precision = metadata.precision();
		builder.precisionControl = metadata.precisionControl();
		return builder;
	}
	public void rewrapCollections() { }

	/**
	 * Repeated calls on a locked builder skip validation and return this; precision is checked
	 * before precisionControl, so it is the one reported when both are missing.
	 */
	public IDateTimeFacetRtMetadata build()
	{
		if (this._locked)
			return this;
		if (this.precision == null)
			throw new RtMetadataFieldNotInitializedException("precision");
		if (this.precisionControl == null)
			throw new RtMetadataFieldNotInitializedException("precisionControl");
		this._locked = true;
		return this;
	}

	private void checkNotLocked()
	{
		if (this._locked)
			throw new RtMetadataLockedException();
	}

	public void setField(String name, Object value)
	{
		checkNotLocked();
		// Matching is exact and case-sensitive; a null name throws NullPointerException, and a
		// value of the wrong type throws ClassCastException from the cast, leaving the field
		// unchanged.
		if (name.equals("precision")) {
			this.precision = (DateTimePrecision) value;
			return;
		}
		if (name.equals("precisionControl")) {
			this.precisionControl = (LimitsControl) value;
			return;
		}
		throw new IllegalArgumentException("Unknown field: " + name);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// An unfinished builder makes equality throw here, and a finished one becomes locked.
		build();
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		// Equality is by the two values read through the interface, so a different
		// IDateTimeFacetRtMetadata implementation with equal values compares equal.
		if (!(obj instanceof IDateTimeFacetRtMetadata))
			return false;
		IDateTimeFacetRtMetadata other = (IDateTimeFacetRtMetadata) obj;
		if (this.precision() == null) {
			if (other.precision() != null)
				return false;
		} else if (! this.precision.equals(other.precision()))
			return false;
		if (this.precisionControl() == null) {
			if (other.precisionControl() != null)
				return false;
		} else if (! this.precisionControl.equals(other.precisionControl()))
			return false;
		return true;
	}

	public boolean isEqualTo(Object obj)
	{
		build();
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof IDateTimeFacetRtMetadata))
			return false;
		IDateTimeFacetRtMetadata other = (IDateTimeFacetRtMetadata) obj;
		if (this.precision() == null) {
			if (other.precision() != null)
				return false;
		} else if (! this.precision.equals(other.precision()))
			return false;
		if (this.precisionControl() == null) {
			if (other.precisionControl() != null)
				return false;
		} else if (! this.precisionControl.equals(other.precisionControl()))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		build();
		// Example: with both value hashes 0, the result is 31 * 1798 = 55738, where 1798 = 31 *
		// 58.
		int hash = 58;
		if (this.precision != null)
			hash = 31 * hash + this.precision.hashCode();
		if (this.precisionControl != null)
			hash = 31 * hash + this.precisionControl.hashCode();
		return hash;
	}
	
	public int computeHashCode()
	{
		build();
		int hash = 58;
		if (this.precision != null)
			hash = 31 * hash + this.precision.hashCode();
		if (this.precisionControl != null)
			hash = 31 * hash + this.precisionControl.hashCode();
		return hash;
	}

	public IRtMetadata toRtMetadata()
	{
		return build();
	}
}
