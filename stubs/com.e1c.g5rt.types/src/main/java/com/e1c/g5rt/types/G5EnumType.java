// Stand-in for the outside module com.e1c.g5rt.types: a type whose values are a fixed list of items.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.vals.IG5EnumItem;

import java.util.List;

public abstract class G5EnumType extends G5SimpleType {

	protected G5EnumType() {
	}

	public abstract List<? extends IG5EnumItem> getItems();
}
