/*
 * Decoration slot for the operations text field. It takes the field's inner editor and wraps it in
 * Material's TextFieldDecorationBox, with a transparent background, no content padding and an
 * italic placeholder. The box is given the shared operationsText value, so it can tell when the
 * field is empty and show the placeholder.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

internal class OperationsInnerTextFieldContent(
    private val operationsText: MutableState<String>,
    private val placeholder: String
) : @Composable (@Composable () -> Unit) -> Unit {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        // The interaction source is made once and kept across passes.
        val interactionSource = remember { MutableInteractionSource() }
        // The value, singleLine and visual transformation given here describe the text of the
        // enclosing field, and the box uses them to choose its placeholder and styling states. A
        // new OperationsPlaceholderContent is built on each composition.
        TextFieldDefaults.TextFieldDecorationBox(
            value = operationsText.value,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = false,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            placeholder = OperationsPlaceholderContent(placeholder),
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent),
            contentPadding = PaddingValues(0.dp)
        )
    }
}
