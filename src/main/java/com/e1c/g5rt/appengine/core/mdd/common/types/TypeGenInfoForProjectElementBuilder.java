/*
 * Mutable builder that doubles as the finished ITypeGenInfoForProjectElement: it holds scope,
 * uuid, object name, object type and namespace, and build checks that all five are set before
 * locking. Fields arrive through the typed setters, through setField by name, or by copying from
 * another element via create(source). Once locked, every setter and setField throw, while getters
 * keep working and the inherited getPath and getQName read the same fields. equals and hashCode
 * call build first, so they throw on an incomplete builder and freeze a complete one.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.VisibilityScope;

public final class TypeGenInfoForProjectElementBuilder implements ITypeGenInfoForProjectElement, IMetadataBuilder, IMetadataNode
{
	// Поля
	private VisibilityScope scope;
	private String uuid;
	private String cfgObjName;
	private String cfgObjectType;
    private Namespace namespace;

	// Локировка
	private boolean _locked = false;

	// Конструкторы
	private TypeGenInfoForProjectElementBuilder()
	{
	}

	//
	// Геттеры / сеттеры
	//
	public TypeGenInfoForProjectElementBuilder setScope(VisibilityScope scope)
	{
		// Each setter checks the lock before writing and returns this so calls can be chained.
		checkUnlocked();
		this.scope = scope;
		return this;
	}
	@Override
	public VisibilityScope scope()
	{
		return this.scope;
	}

	public TypeGenInfoForProjectElementBuilder setUuid(String uuid)
	{
		checkUnlocked();
		this.uuid = uuid;
		return this;
	}
	@Override
	public String uuid()
	{
		return this.uuid;
	}

	public TypeGenInfoForProjectElementBuilder setCfgObjName(String cfgObjName)
	{
		checkUnlocked();
		this.cfgObjName = cfgObjName;
		return this;
	}
	@Override
	public String cfgObjName()
	{
		return this.cfgObjName;
	}

	public TypeGenInfoForProjectElementBuilder setCfgObjectType(String cfgObjectType)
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

	public TypeGenInfoForProjectElementBuilder setNamespace(Namespace namespace)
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
	public static TypeGenInfoForProjectElementBuilder create()
	{
		return new TypeGenInfoForProjectElementBuilder();
	}

	/**
	 * Copies all five values as they are, unchecked, into an unlocked builder; nulls from the
	 * source surface only at build.
	 */
	public static TypeGenInfoForProjectElementBuilder create(ITypeGenInfoForProjectElement source)
	{
		TypeGenInfoForProjectElementBuilder ret = create();
		ret.scope = source.scope();
		ret.uuid = source.uuid();
		ret.cfgObjName = source.cfgObjName();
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
	public ITypeGenInfoForProjectElement build()
	{
		// Once locked, build returns the same object without re-checking, so repeated calls are
		// cheap and never throw.
		if (_locked)
		{
			return this;
		}

		// Проверяем необходимые поля
		if (scope == null)
		{
			// Checks run in field order, so with several fields missing the exception names the
			// earliest, scope before uuid and so on.
			throw new RtMetadataFieldNotInitializedException("scope");
		}
		if (uuid == null)
		{
			throw new RtMetadataFieldNotInitializedException("uuid");
		}
		if (cfgObjName == null)
		{
			throw new RtMetadataFieldNotInitializedException("cfgObjName");
		}
		if (cfgObjectType == null)
		{
			throw new RtMetadataFieldNotInitializedException("cfgObjectType");
		}
		if (namespace == null)
		{
			throw new RtMetadataFieldNotInitializedException("namespace");
		}

		// The lock is set only after all five checks pass; a failed build leaves the builder
		// editable.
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
		// Locking is checked before the name lookup, so on a locked builder even an unknown name
		// throws RtMetadataLockedException rather than IllegalArgumentException.
		checkUnlocked();
		// Names must match the getter names exactly, case included; each value is cast to the
		// field type, so a mismatched value throws ClassCastException.
		if (fieldName.equals("scope"))
		{
			this.scope = (VisibilityScope)value;
			return;
		}

		if (fieldName.equals("uuid"))
		{
			this.uuid = (String)value;
			return;
		}

		if (fieldName.equals("cfgObjName"))
		{
			this.cfgObjName = (String)value;
			return;
		}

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
		// Only the five ITypeGenInfoForProjectElement properties are compared, so any
		// implementation with equal values is equal to this builder.
		if (!(other instanceof ITypeGenInfoForProjectElement)) return false;
		ITypeGenInfoForProjectElement _other = (ITypeGenInfoForProjectElement)other;

		if (this.scope() == null)
		{
			if (_other.scope() != null) return false;
		} else if (!this.scope.equals(_other.scope())) return false;
		if (this.uuid() == null)
		{
			if (_other.uuid() != null) return false;
		} else if (!this.uuid.equals(_other.uuid())) return false;
		if (this.cfgObjName() == null)
		{
			if (_other.cfgObjName() != null) return false;
		} else if (!this.cfgObjName.equals(_other.cfgObjName())) return false;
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

	/**
	 * Repeats the equals comparison field by field, including the build call, so it also throws on
	 * an incomplete builder.
	 */
	public boolean isEqualTo(Object other)
	{
		build();
		if (other == this) return true;
		if (other == null) return false;
		if (!(other instanceof ITypeGenInfoForProjectElement)) return false;
		ITypeGenInfoForProjectElement _other = (ITypeGenInfoForProjectElement)other;

		if (this.scope() == null)
		{
			if (_other.scope() != null) return false;
		} else if (!this.scope.equals(_other.scope())) return false;
		if (this.uuid() == null)
		{
			if (_other.uuid() != null) return false;
		} else if (!this.uuid.equals(_other.uuid())) return false;
		if (this.cfgObjName() == null)
		{
			if (_other.cfgObjName() != null) return false;
		} else if (!this.cfgObjName.equals(_other.cfgObjName())) return false;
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
		// Seed 58, then for each of the five fields ret = 31*ret + hash; the seed alone
		// contributes 58*31^5 = 1660490758 before field hashes, and the sum wraps on int overflow.
		int ret = 58;
		if (scope != null)
		{
			ret = 31 * ret + scope.hashCode();
		}
		if (uuid != null)
		{
			ret = 31 * ret + uuid.hashCode();
		}
		if (cfgObjName != null)
		{
			ret = 31 * ret + cfgObjName.hashCode();
		}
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
	/**
	 * Same formula as hashCode, so both give equal values for the same builder.
	 */
	public int computeHashCode()
	{
		build();

		int ret = 58;
		if (scope != null)
		{
			ret = 31 * ret + scope.hashCode();
		}
		if (uuid != null)
		{
			ret = 31 * ret + uuid.hashCode();
		}
		if (cfgObjName != null)
		{
			ret = 31 * ret + cfgObjName.hashCode();
		}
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
	/**
	 * Converts by building, so it throws if any field is unset and otherwise returns this locked
	 * object.
	 */
	public IRtMetadata toRtMetadata()
	{
		return build();
	}
}
