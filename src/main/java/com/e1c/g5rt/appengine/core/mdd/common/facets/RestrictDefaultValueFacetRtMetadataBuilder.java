/*
 * Holds restrict-default-value facet metadata, a single Value, in one object that acts as builder
 * and then as the locked result. create or create(src) gives an unlocked object, and
 * setDefaultValue or setField fills it. build requires a non-null defaultValue before it locks.
 * Equality and hashing call build first. They compare with Value.isValueEquals and valueHashCode,
 * not equals and hashCode.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;

/**
 * Builder and finished metadata in one object; build() locks it and returns this, after which
 * setDefaultValue and setField throw RtMetadataLockedException.
 */
public final class RestrictDefaultValueFacetRtMetadataBuilder
	implements IRestrictDefaultValueFacetRtMetadata, IMetadataBuilder, IMetadataNode
{

	private Value defaultValue;

	/**
	 * Set to true only by build. Once true, setDefaultValue and setField throw.
	 */
	private boolean _locked;

	private RestrictDefaultValueFacetRtMetadataBuilder()
	{
		this._locked = false;
	}

	public RestrictDefaultValueFacetRtMetadataBuilder setDefaultValue(final Value defaultValue)
	{
		this.checkNotLocked();
		this.defaultValue = defaultValue;
		return this;
	}

	@Override
	public Value defaultValue()
	{
		return this.defaultValue;
	}

	public static RestrictDefaultValueFacetRtMetadataBuilder create()
	{
		return new RestrictDefaultValueFacetRtMetadataBuilder();
	}

	/**
	 * Copies the reference from src without any check. The copy is unlocked and may hold null
	 * until build rejects it.
	 */
	public static RestrictDefaultValueFacetRtMetadataBuilder create(final IRestrictDefaultValueFacetRtMetadata src)
	{
		final RestrictDefaultValueFacetRtMetadataBuilder result = create();
		result.defaultValue = src.defaultValue();
		return result;
	}

	public void rewrapCollections()
	{
	}

	/**
	 * Returns at once when already locked. A null defaultValue throws
	 * RtMetadataFieldNotInitializedException and leaves the object unlocked and still editable.
	 */
	public IRestrictDefaultValueFacetRtMetadata build()
	{
		if (_locked)
			return this;

		if (defaultValue == null)
		{
			throw new RtMetadataFieldNotInitializedException("defaultValue");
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
	 * Knows only the name defaultValue; any other name throws IllegalArgumentException, and a
	 * non-Value argument throws ClassCastException.
	 */
	public void setField(final String name, final Object value)
	{
		checkNotLocked();

		if (name.equals("defaultValue"))
		{
			this.defaultValue = (Value)value;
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

		if (!(obj instanceof IRestrictDefaultValueFacetRtMetadata )) return false;

		final IRestrictDefaultValueFacetRtMetadata mobj = (IRestrictDefaultValueFacetRtMetadata)obj;
		// build has already rejected a null defaultValue, so for this object only the
		// isValueEquals branch runs. isValueEquals and valueHashCode must agree, or equal objects
		// could hash differently.
		if (this.defaultValue() == null)
		{
			if (mobj.defaultValue() != null) return false;
		} else
		{
			if (!this.defaultValue.isValueEquals(mobj.defaultValue())) return false;
		}


		return true;
	}

	/**
	 * Repeats equals step for step, including the lock.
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

		if (!(that instanceof IRestrictDefaultValueFacetRtMetadata))
		{
			return false;
		}

		final IRestrictDefaultValueFacetRtMetadata thatMetadata = (IRestrictDefaultValueFacetRtMetadata)that;
		if (this.defaultValue() == null)
		{
			if (thatMetadata.defaultValue() != null)
			{
				return false;
			}

		} else
		{
			if (!this.defaultValue.isValueEquals(thatMetadata.defaultValue()))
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
		// After build defaultValue is never null, so the result is always 58*31 + its hash, that
		// is 1798 plus defaultValue.valueHashCode().
		int result = 58;
		if (defaultValue != null)
		{
			result = 31 * result + this.defaultValue.valueHashCode();
		}

		return result;
	}

	/**
	 * Gives the same value as hashCode.
	 */
	public int computeHashCode()
	{
		build();
		int result = 58;
		if (defaultValue != null)
		{
			result = 31 * result + this.defaultValue.valueHashCode();
		}

		return result;
	}

	/**
	 * Locks this object and returns it; it throws if defaultValue was never set.
	 */
	public IRtMetadata toRtMetadata()
	{
		return build();
	}

}
