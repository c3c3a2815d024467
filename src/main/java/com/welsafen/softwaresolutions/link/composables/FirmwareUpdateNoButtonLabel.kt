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
 * Composable function to display No label on firmware dismiss confirmation dialog
 * Parameters:
 * @param context application context is required for get No label
 */
@Composable
internal fun firmWareUpdateNoButtonLabel(context: Context) {
    // Same style as the Yes label except Normal weight; the string is shown in its resource
    // casing, not upper-cased.
    Text(
        text = LinkUtils.getLocalizedResources(context)
            .getString(R.string.no),
        color = Color.White,
        fontSize = 14.toSp(),
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )
}
