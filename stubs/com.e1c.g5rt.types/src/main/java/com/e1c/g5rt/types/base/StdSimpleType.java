// Stand-in for the outside module com.e1c.g5rt.types: common part of the built-in simple types.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * A simple type in the standard namespace; its unique id is its English full name.
 */
abstract class StdSimpleType extends G5SimpleType {

	private final QNames qNames;

	StdSimpleType(String en, String ru) {
		this.qNames = QNames.create(StdBaseNs.STD, en, ru);
	}

	@Override
	public QNames getQNames() {
		return qNames;
	}

	@Override
	public String getUniqueId() {
		return qNames.getFullNameInDefault();
	}
}
