/*
 * Mutable builder that also serves as the finished ITypeGenInfo value: setters or setField fill
 * cfgObjectType and namespace, then build checks both are set and locks the object, after which
 * every setter throws. The same instance is returned by build, so callers keep using one object
 * before and after locking. equals, hashCode and their duplicates call build first, so comparing
 * or hashing an incomplete builder throws and comparing a complete one freezes it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.utils.Namespace;

public final class TypeGenInfoBuilder implements ITypeGenInfo, IMetadataBuilder, IMetadataNode
{
	// Поля
	private String cfgObjectType;
    private Namespace namespace;

	// Локировка
	private boolean _locked = false;

	// Конструкторы
	private TypeGenInfoBuilder()
	{
	}

	//
	// Геттеры / сеттеры
	//
	public TypeGenInfoBuilder setCfgObjectType(String cfgObjectType)
	{
		checkUnlocked();
		this.cfgObjectType = cfgObjectType;
		return this;
	}
	@Override
	public String cfgObjectType()
	{
		return this.cfgObjectType;
	}

	public TypeGenInfoBuilder setNamespace(Namespace namespace)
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
	public static TypeGenInfoBuilder create()
	{
		return new TypeGenInfoBuilder();
	}

	/**
	 * Copies field values straight into the new builder without checking them and leaves it
	 * unlocked, so the copy may be edited before its own build.
	 */
	public static TypeGenInfoBuilder create(ITypeGenInfo source)
	{
		TypeGenInfoBuilder ret = create();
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
	public ITypeGenInfo build()
	{
		// A second build returns at once, skipping the checks, so build is idempotent.
		if (_locked)
		{
			return this;
		}

		// Проверяем необходимые поля
		if (cfgObjectType == null)
		{
			throw new RtMetadataFieldNotInitializedException("cfgObjectType");
		}
		if (namespace == null)
		{
			throw new RtMetadataFieldNotInitializedException("namespace");
		}

		// Locking happens only after both checks pass; a failed build leaves the builder open for
		// further setting.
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
		checkUnlocked();
		// Generic setter keyed by field name; the cast throws ClassCastException if the value type
		// does not match, and an unknown name throws IllegalArgumentException.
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
		// Any ITypeGenInfo with equal cfgObjectType and namespace counts as equal, whatever its
		// concrete class or other fields.
		if (!(other instanceof ITypeGenInfo)) return false;
		ITypeGenInfo _other = (ITypeGenInfo)other;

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
		if (!(other instanceof ITypeGenInfo)) return false;
		ITypeGenInfo _other = (ITypeGenInfo)other;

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
		// Seed 58 then 31 times plus each field hash: with hashes h1 and h2 the result is 55738 +
		// 31*h1 + h2, wrapping on int overflow.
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
