package composites

import components.ConfigComponent
import components.ContextComponent

/** A configuration together with the context it applies in. */
class ConfigComposite(val config: ConfigComponent, val context: ContextComponent)
