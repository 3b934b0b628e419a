/*
 * Holds the precision and precision control of a date facet, set through chained setters, through
 * setField by name, or copied from another facet by create(metadata). build() checks that both
 * values are set and then locks the object, returning the same instance as the finished facet.
 * After that, every setter throws RtMetadataLockedException. equals, isEqualTo, hashCode,
 * computeHashCode and toRtMetadata all call build() first, so they lock the builder and throw if
 * either value is still null.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.facets.DatePrecision;
import com.e1c.g5rt.types.facets.LimitsControl;

/** Builder for {@link IDateFacetRtMetadata}; becomes immutable once built. */
public final class DateFacetRtMetadataBuilder implements IDateFacetRtMetadata, IMetadataBuilder, IMetadataNode
{
	private DatePrecision precision;
	private LimitsControl precisionControl;


	/**
	 * Set only by build() and never cleared; setPrecision, setPrecisionControl and setField all
	 * check it through checkNotLocked.
	 */
	private boolean _locked = false;
	private DateFacetRtMetadataBuilder() { }
	
	public DateFacetRtMetadataBuilder setPrecision(DatePrecision precision)
	{
		checkNotLocked();
		this.precision = precision;
		return this;
	}

	@Override
	public DatePrecision precision()
	{
		return precision;
	}
	public DateFacetRtMetadataBuilder setPrecisionControl(LimitsControl precisionControl)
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

	public static DateFacetRtMetadataBuilder create()
	{
		return new DateFacetRtMetadataBuilder();
	}
	/**
	 * Copies both values straight into a fresh, unlocked builder, so the copy can still be changed
	 * before build(); a null argument fails with NullPointerException.
	 */
	public static DateFacetRtMetadataBuilder create(IDateFacetRtMetadata metadata)
	{
		DateFacetRtMetadataBuilder builder = create();
		builder.precision = metadata.precision();
		builder.precisionControl = metadata.precisionControl();
		return builder;
	}
	public void rewrapCollections() { }

	/**
	 * Once locked, a second call returns at once without rechecking; when both fields are null the
	 * error names precision, since that field is checked first.
	 */
	public IDateFacetRtMetadata build()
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
		// Names match exactly and case-sensitively; a null name throws NullPointerException, and a
		// value of the wrong type fails the cast with ClassCastException before any field changes.
		if (name.equals("precision")) {
			this.precision = (DatePrecision) value;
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
		// Comparing an incomplete builder throws here, and comparing a complete one locks it
		// against further setters.
		build();
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		// Any IDateFacetRtMetadata implementation can match, not only this class, since the other
		// side is read through precision() and precisionControl().
		if (!(obj instanceof IDateFacetRtMetadata))
			return false;
		IDateFacetRtMetadata other = (IDateFacetRtMetadata) obj;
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
		if (!(obj instanceof IDateFacetRtMetadata))
			return false;
		IDateFacetRtMetadata other = (IDateFacetRtMetadata) obj;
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
		// Example: if both values hash to 0, the result is 31 * (31 * 58) = 55738, with 58 as the
		// seed before any field is mixed in.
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
