// Stand-in for the outside module datalayer.types: nothing of it is used but its name.
module datalayer.types {
}
