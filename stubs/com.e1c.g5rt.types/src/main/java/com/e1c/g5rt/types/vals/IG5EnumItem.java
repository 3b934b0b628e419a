// Stand-in for the outside module com.e1c.g5rt.types: an item of an enum type, a runtime value.
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.G5EnumType;

public interface IG5EnumItem {

	/** The enum type the item belongs to. */
	G5EnumType getG5Type();
}
