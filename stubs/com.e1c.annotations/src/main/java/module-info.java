// Stand-in for the outside module com.e1c.annotations: nullness marker annotations.
module com.e1c.annotations {
	exports com.e1c.annotations;
}
