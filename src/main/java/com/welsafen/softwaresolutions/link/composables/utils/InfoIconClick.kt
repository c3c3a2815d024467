/*
 * Wraps the info icon's click callback in a lambda that only forwards the call.
 */
package com.welsafen.softwaresolutions.link.composables.utils

internal fun InfoIconClick(onClicked: () -> Unit): () -> Unit = {
    onClicked()
}
