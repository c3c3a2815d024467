package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * How a tool command sends its parameter value.
 */
enum class ParameterAccessAsValueType {
    U_INT32,
    S_INT32,
    FLOAT,
    OPTION
}
