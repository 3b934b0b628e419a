// Stand-in for the outside module com.e1c.g5rt.utils.common: argument checks throwing IllegalArgumentException.
package com.e1c.g5rt.utils.common;

public final class G5Preconditions {

	private G5Preconditions() {
	}

	public static <T> T checkArgumentNotNull(T reference) {
		return checkArgumentNotNull(reference, "Argument must not be null");
	}

	public static <T> T checkArgumentNotNull(T reference, String message) {
		if (reference == null)
			throw new IllegalArgumentException(message);
		return reference;
	}

	public static String checkIsNotNullOrEmpty(String value) {
		return checkIsNotNullOrEmpty(value, "Argument must not be null or empty");
	}

	public static String checkIsNotNullOrEmpty(String value, String message) {
		if (G5Strings.isNullOrEmpty(value))
			throw new IllegalArgumentException(message);
		return value;
	}
}
