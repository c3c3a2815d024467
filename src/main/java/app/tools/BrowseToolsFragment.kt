package app.tools

/** The object whose monitor guards the cached locale snapshot; kind tells what it was made for. */
class BrowseToolsFragment(@JvmField val kind: Int)
