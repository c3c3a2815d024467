package components

/** The configuration part that ConfigComposite is built from. */
class ConfigComponent
