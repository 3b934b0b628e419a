// Stand-in for the outside module com.e1c.g5rt.types: a type whose values are structures with named fields.
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;

/**
 * A structural type: its values are structures laid out by a structure layout.
 */
public interface IG5StructuralType extends IG5Type {

	/**
	 * A structural type that carries its own layout, so no layout look-up is needed for it.
	 */
	interface SelfLayout extends IG5StructuralType {

		IStructureLayoutEx getLayout();
	}
}
