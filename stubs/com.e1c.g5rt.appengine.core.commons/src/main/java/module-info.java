// Stand-in for the outside module com.e1c.g5rt.appengine.core.commons.
module com.e1c.g5rt.appengine.core.commons {
	exports com.e1c.g5rt.appengine.core.commons.cache;
	exports com.e1c.g5rt.appengine.core.commons.di;

	requires transitive com.e1c.g5rt.appengine.core.cache.espi;
	requires transitive streamsupport;
}
