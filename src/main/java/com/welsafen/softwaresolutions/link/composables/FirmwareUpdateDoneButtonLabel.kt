package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.FormState

/**
 * Composable function to display label on Ok and Cancel button
 * Parameters:
 * @param firmwareUpdateProgressViewModel viewModel used to check readiness state
 * @param context application context is required for get Ok or Cancel label
 */
@Composable
internal fun firmWareUpdateDoneButtonLabel(
    firmwareUpdateProgressViewModel: FormState,
    context: Context
) {
    // Keyed on the same ready flag as FirmwareUpdateDoneClick: OK when the click will log and
    // dismiss, CANCEL when it will ask for confirmation.
    Text(
        text = if (firmwareUpdateProgressViewModel.ready) {
            // uppercase() uses Locale.ROOT, so the casing does not follow the locale of the
            // localized resources.
            LinkUtils.getLocalizedResources(context)
                .getString(R.string.ok).uppercase()
        } else {
            LinkUtils.getLocalizedResources(context)
                .getString(R.string.cancel)
                .uppercase()
        },
        color = Color.White,
        fontSize = 14.toSp(),
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )
}
