// Stand-in for the outside module core.appreflection.runtime.espi: nothing of it is used but its name.
module core.appreflection.runtime.espi {
}
