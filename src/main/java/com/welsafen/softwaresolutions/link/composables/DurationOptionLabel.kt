/*
 * Renders the text of one dropdown option from a number of seconds. Only the largest nonzero unit
 * is shown, with singular wording for exactly one and plural wording otherwise.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import java.util.concurrent.TimeUnit

internal class DurationOptionLabel(
    private val context: Context,
    private val value: Long
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        val label = context.getString(R.string.day)
        val label2 = context.getString(R.string.days)
        val label3 = context.getString(R.string.hour)
        val label4 = context.getString(R.string.hours)
        val label5 = context.getString(R.string.minute)
        val label6 = context.getString(R.string.minutes)
        // days counts whole days, while hours and minutes are remainders within the day and the
        // hour. For 90061 s this gives 1 day, 1 hour and 1 minute, and only the day part is shown.
        val days = TimeUnit.SECONDS.toDays(value)
        val hours = TimeUnit.SECONDS.toHours(value) % 24
        val minutes = TimeUnit.SECONDS.toMinutes(value) % 60
        // For 7200 s, days is 0 and hours is 2, so the hours plural label is used. Anything under
        // 60 s, including zero and negative values, falls through to the set_duration string.
        val text = when {
            days > 0 -> "$days ${if (days == 1L) label else label2}"
            hours > 0 -> "$hours ${if (hours == 1L) label3 else label4}"
            minutes > 0 -> "$minutes ${if (minutes == 1L) label5 else label6}"
            else -> context.getString(R.string.set_duration)
        }
        // The text is fixed at 15sp, normal weight, black, in the default font family.
        Text(text, color = Color.Black, fontSize = toSp(15), fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    }
}
