/*
 * Carries the outcome of a tool command write, echoing the parameter or memory access that was
 * sent.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class WriteToolCommandBleOperationResult(bleOperationException: Throwable? = null, var parameterAccess: ParameterAccess? = null, var memoryAccess: MemoryAccess? = null) : BleOperationResult(bleOperationException) {

    override fun toString(): String {
        // Gives the literal "null" when neither access is set, and otherwise prints both groups,
        // with null shown for each missing field.
        return if (parameterAccess == null && memoryAccess == null) "null"
        else "parameterAccess(id = ${parameterAccess?.id}, command = ${parameterAccess?.command?.name}, asValue = ${parameterAccess?.asValue}, asValueType = ${parameterAccess?.asValueType?.name}), memoryAccess(command = ${memoryAccess?.command?.name}, value = ${memoryAccess?.value})"
    }

}
