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

/**
 * Composable function to display Yes label on firmware dismiss confirmation dialog
 * Parameters:
 * @param context application context is required for get Yes label
 */
@Composable
internal fun firmWareUpdateYesButtonLabel(context: Context) {
    // Unlike the No label, the weight is SemiBold; the text keeps its resource casing, unlike the
    // upper-cased OK and CANCEL labels.
    Text(
        text = LinkUtils.getLocalizedResources(context)
            .getString(R.string.yes),
        color = Color.White,
        fontSize = 14.toSp(),
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default
    )
}
