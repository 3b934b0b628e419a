/*
 * Holds string-facet metadata, a maximum length and a LimitsControl, in one object that is a
 * builder until build runs and the locked metadata after. Fields are filled by the chained
 * setters, by setField with a field name, or copied by create(src). build requires lengthControl
 * and locks the object. After that the setters and setField throw RtMetadataLockedException.
 * Equality and hashing call build first, so they lock the object and throw if lengthControl is
 * missing.
 */
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.facets.LimitsControl;

public final class StringValueFacetRtMetadataBuilder
	implements IStringValueFacetRtMetadata, IMetadataBuilder, IMetadataNode
{

	/**
	 * Never checked: zero or negative lengths are stored and compared as given.
	 */
	private int maxLength;

	private LimitsControl lengthControl;

	/**
	 * Flipped to true only by build and never reset.
	 */
	private boolean _locked;

	private StringValueFacetRtMetadataBuilder()
	{
		this._locked = false;
	}

	public StringValueFacetRtMetadataBuilder setMaxLength(final int maxLength)
	{
		this.checkNotLocked();
		this.maxLength = maxLength;
		return this;
	}

	@Override
	public int maxLength()
	{
		return this.maxLength;
	}

	public StringValueFacetRtMetadataBuilder setLengthControl(final LimitsControl lengthControl)
	{
		this.checkNotLocked();
		this.lengthControl = lengthControl;
		return this;
	}

	@Override
	public LimitsControl lengthControl()
	{
		return this.lengthControl;
	}

	public static StringValueFacetRtMetadataBuilder create()
	{
		return new StringValueFacetRtMetadataBuilder();
	}

	/**
	 * Copies both fields without checks into an unlocked object. A null lengthControl in src
	 * surfaces only at build.
	 */
	public static StringValueFacetRtMetadataBuilder create(final IStringValueFacetRtMetadata src)
	{
		final StringValueFacetRtMetadataBuilder result = create();
		result.maxLength = src.maxLength();
		result.lengthControl = src.lengthControl();
		return result;
	}

	public void rewrapCollections()
	{
	}

	/**
	 * Returns this at once when already locked. Otherwise a missing lengthControl throws and
	 * leaves the object unlocked. maxLength is not checked.
	 */
	public IStringValueFacetRtMetadata build()
	{
		if (_locked)
			return this;

		if (lengthControl == null)
		{
			throw new RtMetadataFieldNotInitializedException("lengthControl");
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
	 * A null value for maxLength fails on unboxing with NullPointerException. A wrong type throws
	 * ClassCastException, and an unknown name throws IllegalArgumentException.
	 */
	public void setField(final String name, final Object value)
	{
		checkNotLocked();

		if (name.equals("maxLength"))
		{
			this.maxLength = (Integer)value;
			return;
		}

		if (name.equals("lengthControl"))
		{
			this.lengthControl = (LimitsControl)value;
			return;
		}

		throw new IllegalArgumentException("Unknown field: " + name);
	}

	@Override
	public boolean equals(final Object obj)
	{
		// Locks this object even when the comparison turns out unequal.
		build();
		if (obj == this) return true;

		if (obj == null) return false;

		// Any IStringValueFacetRtMetadata implementation can compare equal, not only this class.
		if (!(obj instanceof IStringValueFacetRtMetadata )) return false;

		final IStringValueFacetRtMetadata mobj = (IStringValueFacetRtMetadata)obj;
		if (this.maxLength != mobj.maxLength()) return false;

		if (this.lengthControl() == null)
		{
			if (mobj.lengthControl() != null) return false;
		} else
		{
			if (!this.lengthControl.equals(mobj.lengthControl())) return false;
		}


		return true;
	}

	public boolean isEqualTo(final Object that)
	{
		// Same comparison and lock as equals.
		build();
		if (that == this)
		{
			return true;
		}

		if (that == null)
		{
			return false;
		}

		if (!(that instanceof IStringValueFacetRtMetadata))
		{
			return false;
		}

		final IStringValueFacetRtMetadata thatMetadata = (IStringValueFacetRtMetadata)that;
		if (this.maxLength != thatMetadata.maxLength())
		{
			return false;
		}

		if (this.lengthControl() == null)
		{
			if (thatMetadata.lengthControl() != null)
			{
				return false;
			}

		} else
		{
			if (!this.lengthControl.equals(thatMetadata.lengthControl()))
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
		// Seeds with 58 and multiplies by 31 per field. With maxLength 100 this gives 31*58+100 =
		// 1898, then 31*1898 = 58838 plus lengthControl.hashCode().
		int result = 58;
		result = 31 * result + this.maxLength;
		if (lengthControl != null)
		{
			result = 31 * result + this.lengthControl.hashCode();
		}

		return result;
	}

	public int computeHashCode()
	{
		// Same value as hashCode, with the same lock.
		build();
		int result = 58;
		result = 31 * result + this.maxLength;
		if (lengthControl != null)
		{
			result = 31 * result + this.lengthControl.hashCode();
		}

		return result;
	}

	/**
	 * Locks this object and returns it as the runtime metadata, throwing like build when
	 * lengthControl is unset.
	 */
	public IRtMetadata toRtMetadata()
	{
		return build();
	}

}
