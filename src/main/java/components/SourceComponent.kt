package components

/** The source part that SourceComposite is built from. */
class SourceComponent
