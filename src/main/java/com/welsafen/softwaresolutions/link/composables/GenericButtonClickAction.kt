/*
 * Wraps a click callback so that invoking it simply runs the callback.
 */
package com.welsafen.softwaresolutions.link.composables

internal class GenericButtonClickAction(
    private val onButtonClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onButtonClick()
    }
}
