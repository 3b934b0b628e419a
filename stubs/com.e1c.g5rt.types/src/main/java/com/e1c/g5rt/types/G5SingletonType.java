// Stand-in for the outside module com.e1c.g5rt.types: a type with a single instance.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.VisibilityScope;

public abstract class G5SingletonType extends G5SimpleType {

	protected G5SingletonType() {
	}

	/** Public unless a subclass says otherwise. */
	public VisibilityScope getVisibilityScope() {
		return VisibilityScope.PUBLIC;
	}
}
