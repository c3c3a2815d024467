package components

/** The context part that ConfigComposite and SourceComposite are built from. */
class ContextComponent
