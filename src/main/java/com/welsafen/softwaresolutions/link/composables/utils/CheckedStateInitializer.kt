/*
 * Builds the init lambda that rememberSaveable runs to seed a switch's checked state from the view
 * model's stored text, parsed with toBoolean.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.welsafen.softwaresolutions.link.viewmodels.NamedValue

internal fun CheckedStateInitializer(baseViewModel: NamedValue): () -> MutableState<Boolean> = {
    mutableStateOf(value = baseViewModel.getValue().toBoolean())
}
