/*
 * Lists tool types by advertised model id, Bluetooth company id and service UUID. The companion
 * predicates match a ConnectedToolModel's advertised fields against these values, ignoring case,
 * and return false for a null tool.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel

enum class GenericToolType(val advertisedBluetoothModelId: String, val bluetoothCompanyId: String, val bluetoothServiceUUID: String) {


    POWER_DRIVE_760("3", "04DF", "FE20"),
    ADM("5", "04DF", "FE20"),
    ROTO_ROOTER("15", "04DF", "FE20"),
    FLEX_SHAFT("16", "04DF", "FE20"),
    RP_251("17", "04DF", "FE20");

    companion object {
        /**
         * Compares all three fields with the POWER_DRIVE_760 entry. The other predicates hard-code
         * "04DF" and "FE20" instead of reading them from the enum.
         */
        fun isPowerDrive760Tool(tool: ConnectedToolModel?): Boolean = tool?.run {
            advertisedBluetoothModelId.equals(POWER_DRIVE_760.advertisedBluetoothModelId, true) &&
            bluetoothCompanyId.equals(POWER_DRIVE_760.bluetoothCompanyId, true) &&
            bluetoothServiceUuid.equals(POWER_DRIVE_760.bluetoothServiceUUID, true)
        } ?: false

        /**
         * True for the ADM, ROTO_ROOTER and FLEX_SHAFT model ids only; POWER_DRIVE_760 and RP_251
         * give false. For example, model "15" with company "04df" and service "fe20" matches,
         * because every comparison ignores case. The company and service checks repeat inside each
         * helper.
         */
        fun isDrainCleanerTool(tool: ConnectedToolModel?): Boolean = tool?.run {
            bluetoothCompanyId.equals("04DF", true) &&
            bluetoothServiceUuid.equals("FE20", true) &&
            (isADMTool(tool) || isRotoRooterDrainCleanerTool(tool) || isFlexShaftDrainCleanerTool(tool))
        } ?: false

        private fun isRotoRooterDrainCleanerTool(tool: ConnectedToolModel?): Boolean = tool?.run {
            bluetoothCompanyId.equals("04DF", true) &&
            bluetoothServiceUuid.equals("FE20", true) &&
            advertisedBluetoothModelId.equals(ROTO_ROOTER.advertisedBluetoothModelId, true)
        } ?: false

        fun isRP251Tool(tool: ConnectedToolModel?): Boolean = tool?.run {
            bluetoothCompanyId.equals("04DF", true) &&
            bluetoothServiceUuid.equals("FE20", true) &&
            advertisedBluetoothModelId.equals(RP_251.advertisedBluetoothModelId, true)
        } ?: false

        fun isADMTool(tool: ConnectedToolModel?): Boolean = tool?.run {
            bluetoothCompanyId.equals("04DF", true) &&
            bluetoothServiceUuid.equals("FE20", true) &&
            advertisedBluetoothModelId.equals(ADM.advertisedBluetoothModelId, true)
        } ?: false

        fun isFlexShaftDrainCleanerTool(tool: ConnectedToolModel?): Boolean = tool?.run {
            bluetoothCompanyId.equals("04DF", true) &&
            bluetoothServiceUuid.equals("FE20", true) &&
            advertisedBluetoothModelId.equals(FLEX_SHAFT.advertisedBluetoothModelId, true)
        } ?: false

    }
}
