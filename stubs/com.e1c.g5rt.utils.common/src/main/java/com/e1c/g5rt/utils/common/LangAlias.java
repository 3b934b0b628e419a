// Stand-in for the outside module com.e1c.g5rt.utils.common: the two languages of a bilingual name.
package com.e1c.g5rt.utils.common;

public enum LangAlias {
	English,
	Russian
}
