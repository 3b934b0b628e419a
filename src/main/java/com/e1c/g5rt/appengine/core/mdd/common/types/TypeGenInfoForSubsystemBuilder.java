/*
 * Mutable builder that doubles as the finished ITypeGenInfoForSubsystem, holding an object type
 * and a namespace; its inherited getPath uses only the namespace. Values arrive through typed
 * setters, setField by name, or create(source), and build verifies both are present before
 * locking. After locking, setters and setField throw while getters still read the fields. equals
 * and hashCode build first, so they fail on an incomplete builder and freeze a complete one.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.utils.Namespace;

public final class TypeGenInfoForSubsystemBuilder implements ITypeGenInfoForSubsystem, IMetadataBuilder, IMetadataNode
{
	// Поля
	private String cfgObjectType;
    private Namespace namespace;

	// Локировка
	private boolean _locked = false;

	// Конструкторы
	private TypeGenInfoForSubsystemBuilder()
	{
	}

	//
	// Геттеры / сеттеры
	//
	public TypeGenInfoForSubsystemBuilder setCfgObjectType(String cfgObjectType)
	{
		// The lock check precedes the write, so a locked builder is never partly changed.
		checkUnlocked();
		this.cfgObjectType = cfgObjectType;
		return this;
	}
	@Override
	public String cfgObjectType()
	{
		return this.cfgObjectType;
	}

	public TypeGenInfoForSubsystemBuilder setNamespace(Namespace namespace)
	{
		checkUnlocked();
		this.namespace = namespace;
		return this;
	}
	@Override
	public Namespace namespace()
	{
		return this.namespace;
	}

	//
	// Фабричные методы
	//
	public static TypeGenInfoForSubsystemBuilder create()
	{
		return new TypeGenInfoForSubsystemBuilder();
	}

	/**
	 * Copies both values without validation into a fresh unlocked builder, which can still be
	 * changed before build.
	 */
	public static TypeGenInfoForSubsystemBuilder create(ITypeGenInfoForSubsystem source)
	{
		TypeGenInfoForSubsystemBuilder ret = create();
		ret.cfgObjectType = source.cfgObjectType();
		ret.namespace = source.namespace();
		return ret;
	}

	//
	// Утилитные методы
	//
	public void rewrapCollections()
	{
	}
	public ITypeGenInfoForSubsystem build()
	{
		// Repeat calls after locking skip validation and return this.
		if (_locked)
		{
			return this;
		}

		// Проверяем необходимые поля
		if (cfgObjectType == null)
		{
			// cfgObjectType is checked before namespace, so with both unset the exception names
			// cfgObjectType.
			throw new RtMetadataFieldNotInitializedException("cfgObjectType");
		}
		if (namespace == null)
		{
			throw new RtMetadataFieldNotInitializedException("namespace");
		}

		// Reached only when both fields are non-null; failing checks leave the builder unlocked.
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
		// Locking is checked before the name, so a locked builder throws RtMetadataLockedException
		// even for an unknown field name.
		checkUnlocked();
		if (fieldName.equals("cfgObjectType"))
		{
			this.cfgObjectType = (String)value;
			return;
		}

		if (fieldName.equals("namespace"))
		{
			this.namespace = (Namespace)value;
			return;
		}

		throw new IllegalArgumentException("Unknown field: " + fieldName);
	}

	@Override
	public boolean equals(Object other)
	{
		build();
		if (other == this) return true;
		if (other == null) return false;
		// Any ITypeGenInfoForSubsystem with the same object type and namespace is equal,
		// regardless of class.
		if (!(other instanceof ITypeGenInfoForSubsystem)) return false;
		ITypeGenInfoForSubsystem _other = (ITypeGenInfoForSubsystem)other;

		if (this.cfgObjectType() == null)
		{
			if (_other.cfgObjectType() != null) return false;
		} else if (!this.cfgObjectType.equals(_other.cfgObjectType())) return false;
		if (this.namespace() == null)
		{
			if (_other.namespace() != null) return false;
		} else if (!this.namespace.equals(_other.namespace())) return false;
		return true;
	}

	public boolean isEqualTo(Object other)
	{
		build();
		if (other == this) return true;
		if (other == null) return false;
		if (!(other instanceof ITypeGenInfoForSubsystem)) return false;
		ITypeGenInfoForSubsystem _other = (ITypeGenInfoForSubsystem)other;

		if (this.cfgObjectType() == null)
		{
			if (_other.cfgObjectType() != null) return false;
		} else if (!this.cfgObjectType.equals(_other.cfgObjectType())) return false;
		if (this.namespace() == null)
		{
			if (_other.namespace() != null) return false;
		} else if (!this.namespace.equals(_other.namespace())) return false;
		return true;
	}

	@Override
	public int hashCode()
	{

		build();
		// Seed 58 folded with each field as 31*ret + hash: hashes h1 and h2 give 55738 + 31*h1 +
		// h2, modulo int overflow.
		int ret = 58;
		if (cfgObjectType != null)
		{
			ret = 31 * ret + cfgObjectType.hashCode();
		}
		if (namespace != null)
		{
			ret = 31 * ret + namespace.hashCode();
		}
		return ret;
	}
	public int computeHashCode()
	{
		build();

		int ret = 58;
		if (cfgObjectType != null)
		{
			ret = 31 * ret + cfgObjectType.hashCode();
		}
		if (namespace != null)
		{
			ret = 31 * ret + namespace.hashCode();
		}
		return ret;
	}
	public IRtMetadata toRtMetadata()
	{
		return build();
	}
}
