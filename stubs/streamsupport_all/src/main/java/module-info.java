// Stand-in for the outside module streamsupport_all: it hands on the served streamsupport jar.
module streamsupport_all {
	requires transitive streamsupport;
}
