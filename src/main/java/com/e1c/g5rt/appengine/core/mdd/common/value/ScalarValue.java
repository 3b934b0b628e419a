/*
 * Wraps one non-null plain object, such as a string, number, boolean, UUID, byte string or
 * date/time value, as a Value. The factory method of returns a shared constant for common values:
 * undefined, the two booleans, the empty string, zero, the empty UUID, empty bytes and the date
 * and time bounds. For anything else it returns a new instance. Equality and hashing delegate to
 * the wrapped object's equals and hashCode, and the value's type is derived from the object
 * through G5Types.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.google.common.base.Preconditions;

import java.math.BigDecimal;
import java.util.Set;

public final class ScalarValue implements Value
{

    public static final ScalarValue UNDEFINED = new ScalarValue(UndefinedG5Type.VALUE_INSTANCE);
    public static final ScalarValue EMPTY_STRING = new ScalarValue("");
    public static final ScalarValue ZERO_NUMBER = new ScalarValue(BigDecimal.ZERO);
    public static final ScalarValue TRUE_VALUE = new ScalarValue(true);
    public static final ScalarValue FALSE_VALUE = new ScalarValue(false);
    public static final ScalarValue EMPTY_UUID = new ScalarValue(UuidG5Type.EMPTY_UUID);
    public static final ScalarValue EMPTY_BYTES = new ScalarValue(ByteString.EMPTY);
    public static final ScalarValue MIN_DATE = new ScalarValue(DateG5Type.MIN_VALUE);
    public static final ScalarValue MIN_DATE_TIME = new ScalarValue(DateTimeG5Type.MIN_VALUE);
    public static final ScalarValue MIN_INSTANT = new ScalarValue(InstantG5Type.MIN_VALUE);
    public static final ScalarValue MIN_TIME = new ScalarValue(TimeG5Type.MIN_VALUE);
    public static final ScalarValue MAX_TIME = new ScalarValue(TimeG5Type.MAX_VALUE);

    private final Object value;

    public static ScalarValue of(Object value) {
    	// Undefined and the two Boolean constants are matched by identity, the rest by equals; a
    	// null argument throws NullPointerException at the first equals call.
    	if (value == UndefinedG5Type.VALUE_INSTANCE)
    		return UNDEFINED;
		if (value == Boolean.TRUE)
			return TRUE_VALUE;
		if (value == Boolean.FALSE)
			return FALSE_VALUE;
		if (value.equals(""))
			return EMPTY_STRING;
		// BigDecimal.equals also compares scale, so only a zero of scale 0 maps to ZERO_NUMBER;
		// 0.00 gets a fresh instance and is not value-equal to ZERO_NUMBER.
		if (value.equals(BigDecimal.ZERO))
			return ZERO_NUMBER;
		if (value.equals(UuidG5Type.EMPTY_UUID))
			return EMPTY_UUID;
		if (value.equals(ByteString.EMPTY))
			return EMPTY_BYTES;
		if (value.equals(DateG5Type.MIN_VALUE))
			return MIN_DATE;
		if (value.equals(DateTimeG5Type.MIN_VALUE))
			return MIN_DATE_TIME;
		if (value.equals(InstantG5Type.MIN_VALUE))
			return MIN_INSTANT;
		if (value.equals(TimeG5Type.MIN_VALUE))
			return MIN_TIME;
		if (value.equals(TimeG5Type.MAX_VALUE))
			return MAX_TIME;

		return new ScalarValue(value);
	}

    private ScalarValue(Object value)
    {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    @Override
    public boolean isValueEquals(Value other) {
    	if (this == other)
    		return true;
    	if (other instanceof ScalarValue) {
    		ScalarValue scalarValue = (ScalarValue) other;
    		// Relies on the wrapped object's equals; for example, Integer 1 does not match
    		// BigDecimal 1.
    		return value.equals(scalarValue.value);
    	} else {
    		return false;
    	}
    }

    @Override
    public int valueHashCode() {
    	return value.hashCode();
    }

    @Override
    public Set<IG5Type> getValueType() {
        // The type is looked up from the held object on each call, not stored.
        return G5Types.getTypeFromObjectOrThrow(value).asTypeSet();
    }

}
