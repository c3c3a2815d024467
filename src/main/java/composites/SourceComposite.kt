package composites

import components.ContextComponent
import components.SourceComponent

/** A source together with the context it is read in. */
class SourceComposite(val source: SourceComponent, val context: ContextComponent)
