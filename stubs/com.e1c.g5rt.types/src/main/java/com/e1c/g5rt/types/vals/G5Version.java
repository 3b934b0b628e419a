// Stand-in for the outside module com.e1c.g5rt.types: a version of 1 to 4 dot-separated numbers.
package com.e1c.g5rt.types.vals;

import com.e1c.annotations.Nullable;

import java.util.Arrays;

/**
 * A version such as "1.2.3": 1 to 4 non-negative numbers. Its string form parses back to it.
 */
public final class G5Version {

	private final int[] parts;

	private G5Version(int[] parts) {
		this.parts = parts;
	}

	/** The version written in the string, or null for null or a string that is not a version. */
	@Nullable
	public static G5Version tryParse(String version) {
		if (version == null)
			return null;
		String[] items = version.split("\\.", -1);
		if (items.length > 4)
			return null;
		int[] parts = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			if (items[i].isEmpty() || items[i].length() > 9 || !items[i].chars().allMatch(c -> c >= '0' && c <= '9'))
				return null;
			parts[i] = Integer.parseInt(items[i]);
		}
		return new G5Version(parts);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof G5Version && Arrays.equals(parts, ((G5Version) obj).parts);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(parts);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int part : parts)
			sb.append(sb.length() == 0 ? "" : ".").append(part);
		return sb.toString();
	}
}
