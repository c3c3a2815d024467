/*
 * Wraps a click callback with a fixed permission request type; invoking it passes that type to the
 * callback.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.model.PermissionRequestType

private class PermissionRequestClickAction (
    private val onEnablePermissionClicked: (PermissionRequestType) -> Unit,
    private val permissionRequestType: PermissionRequestType,
) : () -> Unit {
    override fun invoke() {
        onEnablePermissionClicked.invoke(permissionRequestType)
    }
}
