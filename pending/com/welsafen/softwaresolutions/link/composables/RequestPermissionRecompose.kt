package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.welsafen.softwaresolutions.link.model.PermissionRequestType

/**
 * Calls RequestPermissionComposable again with the captured arguments. Only changed gets bit 0 set
 * to force the body to run; default passes through unchanged.
 */
private class RequestPermissionRecompose(
    private val onEnablePermissionClicked: (PermissionRequestType) -> Unit,
    private val shouldBeDisplayed: Boolean,
    private val permissionRequestType: PermissionRequestType,
    private val changed: Int,
    private val default: Int,
) :
    Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, force: Int) {
        RequestPermissionComposable(
            onEnablePermissionClicked,
            shouldBeDisplayed,
            permissionRequestType,
            composer,
            updateChangedFlags(changed or 0x1),
            default
        )
    }
}
