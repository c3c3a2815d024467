package com.welsafen.softwaresolutions.link.composables

/**
 * A tool on the registration pager of RegistrationComposable: its name, whether it is registered
 * yet, and the Bluetooth state its connection icon shows. A missing device or protocol shows as
 * not connected.
 */
class ToolRegistrationView(val deviceName: String, val registered: Boolean, val device: Device?) {
    class Device(val bluetoothServiceProtocol: BluetoothServiceProtocol?)

    class BluetoothServiceProtocol(
        val bluetoothConnectedStrength: Int,
        val isConnected: Boolean,
        val isConnecting: Boolean
    )
}
