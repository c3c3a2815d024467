package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker5
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel

/**
 * A null view model leaves the left side empty, but the zero button is still shown and always
 * enabled.
 */
@Composable
fun DrainCleanerToolParameterItem(
    toolParameterViewModel: ToolParameterViewModel?,
    modifier: Modifier,
    onClickListenerInterface: FragmentMarker5
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // Either color id may be null, and both fall back to the primary text color.
            toolParameterViewModel?.let {
                ParameterItem(
                    it.mTitle,
                    it.mValue,
                    it.mSubtitle,
                    colorResource(id = it.mColorId ?: R.color.text_text_primary),
                    colorResource(id = it.mSubColorId ?: R.color.text_text_primary)
                )
            }
        }

        // A new click action is built on every recomposition, holding only the listener.
        ButtonWithText(
            buttonTextId = R.string.fast_zero,
            onButtonClick = ZeroCableDistanceClickAction(onClickListenerInterface),
            clickEnabled = true
        )
    }
}
