/*
 * Builds the field-less ITypeReference marker: every create call returns one shared instance,
 * build only sets its lock, and equality treats any two ITypeReference objects as equal.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;

public final class TypeReferenceBuilder implements ITypeReference, IMetadataBuilder, IMetadataNode
{
    /**
     * Shared by all callers through create, so once any caller builds it, the lock stays set for
     * every later user.
     */
    private final static TypeReferenceBuilder INSTANCE = new TypeReferenceBuilder();

    // Локировка
	private boolean _locked = false;

	// Конструкторы
	private TypeReferenceBuilder()
	{
	}

	//
	// Фабричные методы
	//
	public static TypeReferenceBuilder create()
	{
		return INSTANCE;
	}

	/**
	 * The source is ignored because there are no fields to copy; the shared instance is returned.
	 */
	public static TypeReferenceBuilder create(ITypeReference source)
	{
		TypeReferenceBuilder ret = create();
		return ret;
	}

	//
	// Утилитные методы
	//
	public void rewrapCollections()
	{
	}
	public ITypeReference build()
	{
		if (_locked)
		{
			return this;
		}

		_locked = true;
		return this;
	}
	private void checkUnlocked()
	{
		if (_locked)
		{
			throw new RtMetadataLockedException();
		}
	}
	@Override
	public void setField(String fieldName, Object value)
	{
		// With no fields, setField always throws: RtMetadataLockedException after build, otherwise
		// IllegalArgumentException for any name.
		checkUnlocked();

		throw new IllegalArgumentException("Unknown field: " + fieldName);
	}

	@Override
	public boolean equals(Object other)
	{
		build();
		if (other == this) return true;
		if (other == null) return false;
		if (!(other instanceof ITypeReference)) return false;
		ITypeReference _other = (ITypeReference)other;

		return true;
	}

	public boolean isEqualTo(Object other)
	{
		build();
		if (other == this) return true;
		if (other == null) return false;
		if (!(other instanceof ITypeReference)) return false;
		ITypeReference _other = (ITypeReference)other;

		return true;
	}

	@Override
	public int hashCode()
	{

		build();
		// The hash is the constant 58, matching equals, which accepts every ITypeReference.
		int ret = 58;
		return ret;
	}
	public int computeHashCode()
	{
		build();

		int ret = 58;
		return ret;
	}
	public IRtMetadata toRtMetadata()
	{
		return build();
	}
}
