// Stand-in for the outside module com.e1c.g5rt.utils.common: bilingual terms, preconditions, small collections.
module com.e1c.g5rt.utils.common {
	exports com.e1c.g5rt.utils.common;
	exports com.e1c.g5rt.utils.common.collections;
	exports com.e1c.g5rt.utils.common.collections.compact;
}
