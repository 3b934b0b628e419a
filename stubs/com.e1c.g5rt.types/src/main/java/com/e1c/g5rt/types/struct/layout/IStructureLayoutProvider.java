// Stand-in for the outside module com.e1c.g5rt.types: finds the layout of a structural type.
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.struct.IG5StructuralType;

/**
 * Finds the layout of a structural type.
 */
@FunctionalInterface
public interface IStructureLayoutProvider {

	/** The layout of the type, or null when none is known. */
	IStructureLayout findLayout(IG5StructuralType type);
}
