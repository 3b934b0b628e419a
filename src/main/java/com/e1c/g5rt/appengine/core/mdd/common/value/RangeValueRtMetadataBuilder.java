/*
 * Acts as both the builder and the finished range metadata: setters fill type, from and to, and
 * build checks that all three are set and then locks the same object. After locking, every setter
 * and setField throws RtMetadataLockedException. Because build returns this, the builder and the
 * built result are one instance and share state. equals, isEqualTo, hashCode and computeHashCode
 * all call build first. So comparing or hashing an incomplete builder throws
 * RtMetadataFieldNotInitializedException, and comparing a complete one locks it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.IG5Type;

public final  class RangeValueRtMetadataBuilder
implements IRangeValueRtMetadata, IMetadataBuilder, IMetadataNode
{
private IG5Type type;

private Value from;

private Value to;


/**
 * Set by the first successful build and never cleared; checked by each setter and setField through
 * checkNotLocked.
 */
private boolean _locked = false;



private RangeValueRtMetadataBuilder() {}

public RangeValueRtMetadataBuilder setType(IG5Type type)
{
checkNotLocked();
this.type = type;
return this;
}

@Override
public IG5Type type()
{
return this.type;
}

public RangeValueRtMetadataBuilder setFrom(Value from)
{
checkNotLocked();
this.from = from;
return this;
}

@Override
public Value from()
{
return this.from;
}

public RangeValueRtMetadataBuilder setTo(Value to)
{
checkNotLocked();
this.to = to;
return this;
}

@Override
public Value to()
{
return this.to;
}


public static RangeValueRtMetadataBuilder create()
{
return new RangeValueRtMetadataBuilder();
}

/**
 * Copies the three fields from another range metadata straight into a new unlocked builder,
 * without null checks, so the copy can still be changed before build.
 */
public static RangeValueRtMetadataBuilder create(IRangeValueRtMetadata m)
{
RangeValueRtMetadataBuilder e = create();
e.type = m.type();
e.from = m.from();
e.to = m.to();
return e;
}

@Override 
public void rewrapCollections() {
}

@Override
public IRangeValueRtMetadata build()
{
// A repeated build does nothing and returns the same locked instance, so build and toRtMetadata
// can be called any number of times.
if (_locked) {
return this;
}
// The checks run in the order type, from, to, so the exception names the first missing field.
if(type == null) throw new RtMetadataFieldNotInitializedException("type");
if(from == null) throw new RtMetadataFieldNotInitializedException("from");
if(to == null) throw new RtMetadataFieldNotInitializedException("to");

_locked = true;
return this;
}


private void checkNotLocked()
{
if(_locked) throw new RtMetadataLockedException();
}


@Override
public void setField(String name, Object value)
{
checkNotLocked();
// Names are matched exactly and case-sensitively; a value of the wrong class fails with
// ClassCastException at the cast, and a null name throws NullPointerException.
if(name.equals("type")) { this.type = (IG5Type)value; return; }
if(name.equals("from")) { this.from = (Value)value; return; }
if(name.equals("to")) { this.to = (Value)value; return; }

throw new IllegalArgumentException("Unknown field: " + name);
}

@Override
public boolean equals(Object obj)
{
build();
// To force all fields to be initialized, we put this before short-circuit self-reference check.
if (obj == this) return true;
if (obj == null) return false;
if (!(obj instanceof IRangeValueRtMetadata)) return false;
IRangeValueRtMetadata other = (IRangeValueRtMetadata)obj;
if (this.type() == null) { if(other.type() != null) return false; }
else if(!this.type.equals(other.type())) return false;

if (this.from() == null) { if(other.from() != null) return false; }
else if(!this.from.isValueEquals(other.from())) return false;

if (this.to() == null) { if(other.to() != null) return false; }
else if(!this.to.isValueEquals(other.to())) return false;


return true;
}

/**
 * Same comparison as equals: the type by equals and each endpoint by isValueEquals, against any
 * IRangeValueRtMetadata implementation, not only this class.
 */
@Override
public boolean isEqualTo(Object obj)
{
build();
if (obj == this) return true;
if (obj == null) return false;
if (!(obj instanceof IRangeValueRtMetadata)) return false;
IRangeValueRtMetadata other = (IRangeValueRtMetadata)obj;
if (this.type() == null) { if(other.type() != null) return false; }
else if(!this.type.equals(other.type())) return false;

if (this.from() == null) { if(other.from() != null) return false; }
else if(!this.from.isValueEquals(other.from())) return false;

if (this.to() == null) { if(other.to() != null) return false; }
else if(!this.to.isValueEquals(other.to())) return false;

return true;
}

@Override
public int hashCode()
{
build();
// Starts at 58 and folds in each field with factor 31; e.g. type hash 1, from hash 2 and to hash 3
// give 58*31+1=1799, then 1799*31+2=55771, then 55771*31+3=1728904, the same number
// computeHashCode yields.
int h = 58;
if(this.type != null) h = h * 31 + this.type().hashCode();
if(this.from != null) h = h * 31 + this.from().valueHashCode();
if(this.to != null) h = h * 31 + this.to().valueHashCode();

return h;
}

@Override
public int computeHashCode() {
build();
int h = 58;
if(this.type != null) h = h * 31 + this.type().hashCode();
if(this.from != null) h = h * 31 + this.from().valueHashCode();
if(this.to != null) h = h * 31 + this.to().valueHashCode();

return h;
}

@Override
public IRtMetadata toRtMetadata()
{
	return build();
}

}
