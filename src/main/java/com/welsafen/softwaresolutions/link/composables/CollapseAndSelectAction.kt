/*
 * Menu item click that first collapses the menu, then hands its fixed captured value to the
 * selection callback.
 */
package com.welsafen.softwaresolutions.link.composables

internal class CollapseAndSelectAction(
    private val onCollapse: () -> Unit,
    private val onItemSelected: (Long) -> Unit,
    private val value: Long
) : () -> Unit {
    override fun invoke() {
        onCollapse()
        onItemSelected(value)
    }
}
