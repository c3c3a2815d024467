package com.welsafen.softwaresolutions.link.model.genericTool

import Pt11PbMessage.Pt11PbMsg

/**
 * ParameterAccess class pairs a parameter id and command with an optional value and the type of that value.
 */
class ParameterAccess(val id: Int, val command: Pt11PbMsg.ParameterCommand, val asValue: Any? = null,
    val asValueType: ParameterAccessAsValueType? = null)
