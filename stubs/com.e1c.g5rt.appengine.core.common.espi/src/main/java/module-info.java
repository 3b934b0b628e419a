// Stand-in for the outside module com.e1c.g5rt.appengine.core.common.espi.
module com.e1c.g5rt.appengine.core.common.espi {
	exports com.e1c.g5rt.runtime.core.common.espi;

	requires transitive streamsupport;
}
