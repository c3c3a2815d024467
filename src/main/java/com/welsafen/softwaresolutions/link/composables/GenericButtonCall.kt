/*
 * Holds the arguments of one GenericButton call and draws that button when invoked as a
 * composable, turning each stored Long back into a Color through its unsigned bit pattern.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class GenericButtonCall(private val buttonText: String, private val backgroundColor: Long, private val textColor: Long, private val modifier: Modifier, private val onButtonClick: () -> Unit, private val changed: Int, private val default: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Calls GenericButton again with the stored arguments.
        GenericButton(buttonText, Color(backgroundColor.toULong()), Color(textColor.toULong()), modifier, onButtonClick)
    }
}
