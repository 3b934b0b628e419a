// Stand-in for the outside module com.e1c.g5i18n: nothing of it is used but its name.
module com.e1c.g5i18n {
}
