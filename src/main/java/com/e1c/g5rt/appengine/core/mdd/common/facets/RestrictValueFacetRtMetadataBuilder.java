/*
 * Holds restrict-value facet metadata, one restricted Value, in an object that is first a builder
 * and then, after build, the locked metadata. Fields come from setRestrictedValue, setField by
 * name, or a copy through create(src). build refuses a null restrictedValue. Every comparison and
 * hash method calls build first, so it locks the object or throws. Equality and hashing use the
 * Value's own isValueEquals and valueHashCode.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;

/**
 * Builder and finished metadata in one object; after build() locks it, setRestrictedValue and
 * setField throw RtMetadataLockedException.
 */
public final class RestrictValueFacetRtMetadataBuilder
	implements IRestrictValueFacetRtMetadata, IMetadataBuilder, IMetadataNode
{

	private Value restrictedValue;

	/**
	 * Only build sets this; it is never cleared.
	 */
	private boolean _locked;

	private RestrictValueFacetRtMetadataBuilder()
	{
		this._locked = false;
	}

	public RestrictValueFacetRtMetadataBuilder setRestrictedValue(final Value restrictedValue)
	{
		this.checkNotLocked();
		this.restrictedValue = restrictedValue;
		return this;
	}

	@Override
	public Value restrictedValue()
	{
		return this.restrictedValue;
	}

	public static RestrictValueFacetRtMetadataBuilder create()
	{
		return new RestrictValueFacetRtMetadataBuilder();
	}

	/**
	 * Copies the reference without checks into an unlocked object, so a copy of a built instance
	 * can be changed and rebuilt.
	 */
	public static RestrictValueFacetRtMetadataBuilder create(final IRestrictValueFacetRtMetadata src)
	{
		final RestrictValueFacetRtMetadataBuilder result = create();
		result.restrictedValue = src.restrictedValue();
		return result;
	}

	public void rewrapCollections()
	{
	}

	/**
	 * A locked object returns itself without rechecking. When restrictedValue is null the
	 * exception leaves _locked false, so the caller can set it and retry.
	 */
	public IRestrictValueFacetRtMetadata build()
	{
		if (_locked)
			return this;

		if (restrictedValue == null)
		{
			throw new RtMetadataFieldNotInitializedException("restrictedValue");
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
	 * Any name but restrictedValue throws IllegalArgumentException; a value that is not a Value
	 * throws ClassCastException.
	 */
	public void setField(final String name, final Object value)
	{
		checkNotLocked();

		if (name.equals("restrictedValue"))
		{
			this.restrictedValue = (Value)value;
			return;
		}

		throw new IllegalArgumentException("Unknown field: " + name);
	}

	@Override
	public boolean equals(final Object obj)
	{
		build();
		if (obj == this) return true;

		if (obj == null) return false;

		if (!(obj instanceof IRestrictValueFacetRtMetadata )) return false;

		final IRestrictValueFacetRtMetadata mobj = (IRestrictValueFacetRtMetadata)obj;
		// After build this object's restrictedValue is non-null. The null branch can matter only
		// through the other side, which may be any IRestrictValueFacetRtMetadata implementation.
		if (this.restrictedValue() == null)
		{
			if (mobj.restrictedValue() != null) return false;
		} else
		{
			if (!this.restrictedValue.isValueEquals(mobj.restrictedValue())) return false;
		}


		return true;
	}

	/**
	 * Same checks and lock as equals.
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

		if (!(that instanceof IRestrictValueFacetRtMetadata))
		{
			return false;
		}

		final IRestrictValueFacetRtMetadata thatMetadata = (IRestrictValueFacetRtMetadata)that;
		if (this.restrictedValue() == null)
		{
			if (thatMetadata.restrictedValue() != null)
			{
				return false;
			}

		} else
		{
			if (!this.restrictedValue.isValueEquals(thatMetadata.restrictedValue()))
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
		// With restrictedValue always set after build, the result is 1798 (58*31) plus
		// restrictedValue.valueHashCode().
		int result = 58;
		if (restrictedValue != null)
		{
			result = 31 * result + this.restrictedValue.valueHashCode();
		}

		return result;
	}

	/**
	 * Matches hashCode exactly.
	 */
	public int computeHashCode()
	{
		build();
		int result = 58;
		if (restrictedValue != null)
		{
			result = 31 * result + this.restrictedValue.valueHashCode();
		}

		return result;
	}

	/**
	 * Returns this object after build, so an unset restrictedValue throws here too.
	 */
	public IRtMetadata toRtMetadata()
	{
		return build();
	}

}
