// Stand-in for the outside module com.e1c.g5rt.bytes: immutable byte strings.
module com.e1c.g5rt.bytes {
	exports com.e1c.g5rt.bytes;
}
