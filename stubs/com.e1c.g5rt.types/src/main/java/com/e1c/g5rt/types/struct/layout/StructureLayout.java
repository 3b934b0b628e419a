// Stand-in for the outside module com.e1c.g5rt.types: helpers for structure layouts.
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.utils.QNames;

/**
 * Helpers for structure layouts.
 */
public final class StructureLayout {

	private StructureLayout() {
	}

	/** The English full name, followed by the Russian full name in parentheses when it differs. */
	public static String formatFieldName(QNames names) {
		String en = names.en().getFullName();
		String ru = names.ru().getFullName();
		return en.equals(ru) ? en : en + " (" + ru + ")";
	}
}
