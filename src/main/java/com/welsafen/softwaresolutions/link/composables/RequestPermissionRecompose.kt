/*
 * Holds the arguments of one RequestPermissionComposable call so the same call can be composed
 * again later. Invoking it passes the click callback, the display flag and the permission request
 * type unchanged and in that order.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.model.PermissionRequestType

/**
 * Composes the call again with the captured arguments.
 */
private class RequestPermissionRecompose(
    private val onEnablePermissionClicked: (PermissionRequestType) -> Unit,
    private val shouldBeDisplayed: Boolean,
    private val permissionRequestType: PermissionRequestType,
    private val changed: Int,
    private val default: Int,
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RequestPermissionComposable(
            onEnablePermissionClicked,
            shouldBeDisplayed,
            permissionRequestType
        )
    }
}
