// Stand-in for the outside module com.e1c.g5rt.bytes: an immutable byte sequence compared by content.
package com.e1c.g5rt.bytes;

import java.util.Arrays;

public final class ByteString {

	public static final ByteString EMPTY = new ByteString(new byte[0]);

	private final byte[] bytes;

	private ByteString(byte[] bytes) {
		this.bytes = bytes;
	}

	/** A copy of the given bytes. */
	public static ByteString of(byte[] bytes) {
		return bytes.length == 0 ? EMPTY : new ByteString(bytes.clone());
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ByteString && Arrays.equals(bytes, ((ByteString) obj).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ByteString[");
		for (byte b : bytes)
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		return sb.append(']').toString();
	}
}
