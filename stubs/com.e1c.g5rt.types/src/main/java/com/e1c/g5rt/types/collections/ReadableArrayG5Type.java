// Stand-in for the outside module com.e1c.g5rt.types: the generic spec of readable arrays.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

/**
 * ReadableArray&lt;T&gt;: an ordered sequence of values whose type argument 0 is the element type set.
 */
public final class ReadableArrayG5Type extends G5TypeSpec {

	public static final ReadableArrayG5Type INSTANCE = new ReadableArrayG5Type();

	private static final QNames QNAMES = QNames.create(StdBaseNs.STD, "ReadableArray", "ЧитаемыйМассив");

	private ReadableArrayG5Type() {
	}

	/** The readable array of elements of the given types. */
	public static G5GenType of(G5TypeSet elementTypes) {
		return new G5GenType(INSTANCE, elementTypes);
	}

	@Override
	public QNames getQNames() {
		return QNAMES;
	}

	@Override
	public String getUniqueId() {
		return QNAMES.getFullNameInDefault();
	}
}
