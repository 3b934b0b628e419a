// Stand-in for the outside module g5rt.core.prjsource.common.espi: nothing of it is used but its name.
module g5rt.core.prjsource.common.espi {
}
