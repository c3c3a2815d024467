/*
 * Holds a Bluetooth spec version as three optional parts and prints it in dotted form.
 */
package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

data class BluetoothSpecVersionDto(
    @b_2("major")
    var major: Int? = null,
    @b_2("minor")
    var minor: Int? = null,
    @b_2("revision")
    var revision: Int? = null
) {
    override fun toString(): String {
        // A null part hides every later part, for example major 5, minor null and revision 3
        // prints "5", and a null major prints "0".
        return when{
            major == null -> "0"
            minor == null -> "$major"
            revision == null -> "$major.$minor"
            else -> "$major.$minor.$revision"
        }
    }

}
