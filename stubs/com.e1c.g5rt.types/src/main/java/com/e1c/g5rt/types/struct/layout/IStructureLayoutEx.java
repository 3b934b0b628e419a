// Stand-in for the outside module com.e1c.g5rt.types: a structure layout whose fields compute their initial values.
package com.e1c.g5rt.types.struct.layout;

import java.util.List;

/**
 * The extended structure layout: its fields compute their initial values.
 */
public interface IStructureLayoutEx extends IStructureLayout {

	@Override
	List<? extends Field> fields();

	/** A field that computes its initial value. */
	interface Field extends IStructureLayout.Field {

		/** The initial value of the field; meaningful when hasInitialValue() is true. */
		Object computeInitValue();
	}
}
