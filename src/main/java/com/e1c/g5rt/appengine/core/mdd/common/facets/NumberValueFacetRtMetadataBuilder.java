/*
 * Holds numeric-facet metadata in one object that starts as a mutable builder and, after build, is
 * itself the locked metadata. The fields are integer and fractional lengths, optional min and max
 * BigDecimals, and two LimitsControl settings. Callers fill fields through the chained setters,
 * through setField by name, or by copying with create(src). build then requires both LimitsControl
 * fields and locks the object. After that every setter and setField throws
 * RtMetadataLockedException. equals, isEqualTo, hashCode, computeHashCode and toRtMetadata all
 * call build first, so calling any of them ends editing.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.facets.LimitsControl;

import java.math.BigDecimal;

public final class NumberValueFacetRtMetadataBuilder
	implements INumberValueFacetRtMetadata, IMetadataBuilder, IMetadataNode
{

	private int integerPartLength;

	private int fractionalPartLength;

	private BigDecimal maxValue;

	private BigDecimal minValue;

	private LimitsControl limitValuesControl;

	private LimitsControl precisionControl;

	/**
	 * Starts false and only build sets it to true; nothing resets it, so locking is one-way.
	 */
	private boolean _locked;

	private NumberValueFacetRtMetadataBuilder()
	{
		this._locked = false;
	}

	/**
	 * Like every setter here, this throws once locked and returns this for chaining; the value is
	 * stored as given, with no range check.
	 */
	public NumberValueFacetRtMetadataBuilder setIntegerPartLength(final int integerPartLength)
	{
		this.checkNotLocked();
		this.integerPartLength = integerPartLength;
		return this;
	}

	@Override
	public int integerPartLength()
	{
		return this.integerPartLength;
	}

	public NumberValueFacetRtMetadataBuilder setFractionalPartLength(final int fractionalPartLength)
	{
		this.checkNotLocked();
		this.fractionalPartLength = fractionalPartLength;
		return this;
	}

	@Override
	public int fractionalPartLength()
	{
		return this.fractionalPartLength;
	}

	/**
	 * null is accepted, and build does not require either bound, so a built object may have
	 * neither.
	 */
	public NumberValueFacetRtMetadataBuilder setMaxValue(final @Nullable BigDecimal maxValue)
	{
		this.checkNotLocked();
		this.maxValue = maxValue;
		return this;
	}

	@Override
	public BigDecimal maxValue()
	{
		return this.maxValue;
	}

	public NumberValueFacetRtMetadataBuilder setMinValue(final @Nullable BigDecimal minValue)
	{
		this.checkNotLocked();
		this.minValue = minValue;
		return this;
	}

	@Override
	public BigDecimal minValue()
	{
		return this.minValue;
	}

	public NumberValueFacetRtMetadataBuilder setLimitValuesControl(final LimitsControl limitValuesControl)
	{
		this.checkNotLocked();
		this.limitValuesControl = limitValuesControl;
		return this;
	}

	@Override
	public LimitsControl limitValuesControl()
	{
		return this.limitValuesControl;
	}

	public NumberValueFacetRtMetadataBuilder setPrecisionControl(final LimitsControl precisionControl)
	{
		this.checkNotLocked();
		this.precisionControl = precisionControl;
		return this;
	}

	@Override
	public LimitsControl precisionControl()
	{
		return this.precisionControl;
	}

	public static NumberValueFacetRtMetadataBuilder create()
	{
		return new NumberValueFacetRtMetadataBuilder();
	}

	/**
	 * Copies fields directly instead of through the setters and runs no checks. The copy is
	 * unlocked even when src is a built instance, so it can be edited and rebuilt. A src with a
	 * null control field copies fine and fails only at build.
	 */
	public static NumberValueFacetRtMetadataBuilder create(final INumberValueFacetRtMetadata src)
	{
		final NumberValueFacetRtMetadataBuilder result = create();
		result.integerPartLength = src.integerPartLength();
		result.fractionalPartLength = src.fractionalPartLength();
		result.maxValue = src.maxValue();
		result.minValue = src.minValue();
		result.limitValuesControl = src.limitValuesControl();
		result.precisionControl = src.precisionControl();
		return result;
	}

	/**
	 * No field here is a collection, so there is nothing to rewrap.
	 */
	public void rewrapCollections()
	{
	}

	/**
	 * Returns this, not a copy. A second call on a locked object returns at once without
	 * rechecking. If a check throws, _locked stays false and the object can still be edited.
	 * Lengths and bounds are never validated.
	 */
	public INumberValueFacetRtMetadata build()
	{
		if (_locked)
			return this;

		if (limitValuesControl == null)
		{
			throw new RtMetadataFieldNotInitializedException("limitValuesControl");
		}

		if (precisionControl == null)
		{
			throw new RtMetadataFieldNotInitializedException("precisionControl");
		}

		this._locked = true;
		return this;
	}

	private void checkNotLocked()
	{
		if (this._locked)
		{
			throw new RtMetadataLockedException();
		}
	}

	/**
	 * Sets a field chosen by its string name. The casts are unchecked, so a value of the wrong
	 * type throws ClassCastException. A null for either length fails on unboxing with
	 * NullPointerException. An unknown name throws IllegalArgumentException.
	 */
	public void setField(final String name, final Object value)
	{
		checkNotLocked();

		if (name.equals("integerPartLength"))
		{
			this.integerPartLength = (Integer)value;
			return;
		}

		if (name.equals("fractionalPartLength"))
		{
			this.fractionalPartLength = (Integer)value;
			return;
		}

		if (name.equals("maxValue"))
		{
			this.maxValue = (BigDecimal)value;
			return;
		}

		if (name.equals("minValue"))
		{
			this.minValue = (BigDecimal)value;
			return;
		}

		if (name.equals("limitValuesControl"))
		{
			this.limitValuesControl = (LimitsControl)value;
			return;
		}

		if (name.equals("precisionControl"))
		{
			this.precisionControl = (LimitsControl)value;
			return;
		}

		throw new IllegalArgumentException("Unknown field: " + name);
	}

	@Override
	public boolean equals(final Object obj)
	{
		// Comparing locks this builder and throws if a required field is unset, so equals,
		// hashCode or isEqualTo called mid-setup ends editing.
		build();
		if (obj == this) return true;

		if (obj == null) return false;

		// Accepts any INumberValueFacetRtMetadata, not only this class, so the result against
		// another implementation depends on its accessors.
		if (!(obj instanceof INumberValueFacetRtMetadata )) return false;

		final INumberValueFacetRtMetadata mobj = (INumberValueFacetRtMetadata)obj;
		if (this.integerPartLength != mobj.integerPartLength()) return false;

		if (this.fractionalPartLength != mobj.fractionalPartLength()) return false;

		if (this.maxValue() == null)
		{
			if (mobj.maxValue() != null) return false;
		} else
		{
			// BigDecimal.equals also compares scale, so a maxValue of 1.0 and one of 1.00 make the
			// two objects unequal.
			if (!this.maxValue.equals(mobj.maxValue())) return false;
		}


		if (this.minValue() == null)
		{
			if (mobj.minValue() != null) return false;
		} else
		{
			if (!this.minValue.equals(mobj.minValue())) return false;
		}


		if (this.limitValuesControl() == null)
		{
			if (mobj.limitValuesControl() != null) return false;
		} else
		{
			if (!this.limitValuesControl.equals(mobj.limitValuesControl())) return false;
		}


		if (this.precisionControl() == null)
		{
			if (mobj.precisionControl() != null) return false;
		} else
		{
			if (!this.precisionControl.equals(mobj.precisionControl())) return false;
		}


		return true;
	}

	/**
	 * Runs the same field-by-field comparison as equals, and it locks this object the same way.
	 */
	public boolean isEqualTo(final Object that)
	{
		build();
		if (that == this)
		{
			return true;
		}

		if (that == null)
		{
			return false;
		}

		if (!(that instanceof INumberValueFacetRtMetadata))
		{
			return false;
		}

		final INumberValueFacetRtMetadata thatMetadata = (INumberValueFacetRtMetadata)that;
		if (this.integerPartLength != thatMetadata.integerPartLength())
		{
			return false;
		}

		if (this.fractionalPartLength != thatMetadata.fractionalPartLength())
		{
			return false;
		}

		if (this.maxValue() == null)
		{
			if (thatMetadata.maxValue() != null)
			{
				return false;
			}

		} else
		{
			if (!this.maxValue.equals(thatMetadata.maxValue()))
			{
				return false;
			}

		}

		if (this.minValue() == null)
		{
			if (thatMetadata.minValue() != null)
			{
				return false;
			}

		} else
		{
			if (!this.minValue.equals(thatMetadata.minValue()))
			{
				return false;
			}

		}

		if (this.limitValuesControl() == null)
		{
			if (thatMetadata.limitValuesControl() != null)
			{
				return false;
			}

		} else
		{
			if (!this.limitValuesControl.equals(thatMetadata.limitValuesControl()))
			{
				return false;
			}

		}

		if (this.precisionControl() == null)
		{
			if (thatMetadata.precisionControl() != null)
			{
				return false;
			}

		} else
		{
			if (!this.precisionControl.equals(thatMetadata.precisionControl()))
			{
				return false;
			}

		}

		return true;
	}

	@Override
	public int hashCode()
	{
		build();
		// Seeds with 58 and folds in each field with multiplier 31, skipping null fields instead
		// of adding 0. With lengths 10 and 2 the value before the object fields is 31*(1798+10)+2
		// = 56050.
		int result = 58;
		result = 31 * result + this.integerPartLength;
		result = 31 * result + this.fractionalPartLength;
		if (maxValue != null)
		{
			result = 31 * result + this.maxValue.hashCode();
		}

		if (minValue != null)
		{
			result = 31 * result + this.minValue.hashCode();
		}

		if (limitValuesControl != null)
		{
			result = 31 * result + this.limitValuesControl.hashCode();
		}

		if (precisionControl != null)
		{
			result = 31 * result + this.precisionControl.hashCode();
		}

		return result;
	}

	/**
	 * Returns the same value as hashCode and locks the object the same way.
	 */
	public int computeHashCode()
	{
		build();
		int result = 58;
		result = 31 * result + this.integerPartLength;
		result = 31 * result + this.fractionalPartLength;
		if (maxValue != null)
		{
			result = 31 * result + this.maxValue.hashCode();
		}

		if (minValue != null)
		{
			result = 31 * result + this.minValue.hashCode();
		}

		if (limitValuesControl != null)
		{
			result = 31 * result + this.limitValuesControl.hashCode();
		}

		if (precisionControl != null)
		{
			result = 31 * result + this.precisionControl.hashCode();
		}

		return result;
	}

	/**
	 * Locks this object and returns it as the runtime metadata, so it throws exactly as build does
	 * when a control field is unset.
	 */
	public IRtMetadata toRtMetadata()
	{
		return build();
	}

}
