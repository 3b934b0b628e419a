// Stand-in for the outside module com.e1c.g5rt.types: the built-in types and the types of runtime values.
package com.e1c.g5rt.types;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.base.BinaryG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.types.vals.Range;
import com.e1c.annotations.Nullable;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

public final class G5Types {

	private static final List<G5TypeSpec> BUILT_IN = Collections.unmodifiableList(Arrays.asList(
		UndefinedG5Type.INSTANCE, StringG5Type.INSTANCE, NumberG5Type.INSTANCE, BooleanG5Type.INSTANCE,
		DateG5Type.INSTANCE, DateTimeG5Type.INSTANCE, InstantG5Type.INSTANCE, TimeG5Type.INSTANCE,
		UuidG5Type.INSTANCE, BinaryG5Type.INSTANCE, ReadableArrayG5Type.INSTANCE));

	private static final Map<String, G5TypeSpec> BY_ID = new LinkedHashMap<>();

	static {
		for (G5TypeSpec spec : BUILT_IN)
			if (BY_ID.put(spec.getUniqueId(), spec) != null)
				throw new IllegalStateException("Not unique built-in type id " + spec.getUniqueId());
	}

	private G5Types() {
	}

	/** The built-in type spec with the unique id, or null. */
	@Nullable
	public static G5TypeSpec findTypeByIdentifier(String uniqueId) {
		return BY_ID.get(uniqueId);
	}

	public static Collection<G5TypeSpec> getAllTypes() {
		return BUILT_IN;
	}

	/**
	 * The type of a runtime value; IllegalArgumentException for an object that is not one.
	 */
	public static IG5Type getTypeFromObjectOrThrow(Object value) {
		if (value == UndefinedG5Type.VALUE_INSTANCE)
			return UndefinedG5Type.INSTANCE;
		if (value instanceof String)
			return StringG5Type.INSTANCE;
		if (value instanceof BigDecimal)
			return NumberG5Type.INSTANCE;
		if (value instanceof Boolean)
			return BooleanG5Type.INSTANCE;
		if (value instanceof UUID)
			return UuidG5Type.INSTANCE;
		if (value instanceof ByteString)
			return BinaryG5Type.INSTANCE;
		if (value instanceof LocalDate)
			return DateG5Type.INSTANCE;
		if (value instanceof LocalDateTime)
			return DateTimeG5Type.INSTANCE;
		if (value instanceof Instant)
			return InstantG5Type.INSTANCE;
		if (value instanceof LocalTime)
			return TimeG5Type.INSTANCE;
		if (value instanceof IG5EnumItem)
			return ((IG5EnumItem) value).getG5Type();
		if (value instanceof G5Structure)
			return ((G5Structure) value).getG5Type();
		if (value instanceof IG5ReadableArray)
			return ((IG5ReadableArray) value).getG5Type();
		if (value instanceof IG5ReadableSet)
			return ((IG5ReadableSet) value).getG5Type();
		if (value instanceof IG5ReadableMap)
			return ((IG5ReadableMap) value).getG5Type();
		if (value instanceof Range)
			return ((Range) value).getG5Type();
		throw new IllegalArgumentException("Not a value of a G5 type: "
			+ (value == null ? "null" : value.getClass().getName()));
	}
}
