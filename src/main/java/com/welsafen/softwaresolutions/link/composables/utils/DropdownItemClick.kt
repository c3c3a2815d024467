/*
 * Builds a row click handler that first calls onCollapse, then reports the chosen string.
 */
package com.welsafen.softwaresolutions.link.composables.utils

internal fun DropdownItemClick(
    onCollapse: () -> Unit,
    onItemSelected: (String) -> Unit,
    string: String
): () -> Unit = {
    onCollapse()
    onItemSelected(string)
}
