package com.welsafen.softwaresolutions.link.viewmodels

/**
 * A usage screen's place in the RP251 session's listener list: the session tells its source when
 * a usage download starts.
 */
class ModelHolder(val source: ToolUsageViewModel)
