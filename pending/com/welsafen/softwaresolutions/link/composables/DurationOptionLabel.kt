package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.foundation.layout.v1
import androidx.compose.material.m5_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.text.font.k_2
import androidx.compose.ui.text.font.s_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.ComposableUtils
import java.util.concurrent.TimeUnit

/**
 * Label for one option of value seconds, showing only the largest non-zero unit.
 */
internal class DurationOptionLabel(
    private val context: Context,
    private val value: Long
) : (v1, j_2, Int) -> Unit {
    override fun invoke(rowScope: v1, composer: j_2, changed: Int) {
        // When the masked changed bits equal 16 and A() is true, O() runs and nothing is emitted.
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        val label = context.getString(R.string.day)
        val label2 = context.getString(R.string.days)
        val label3 = context.getString(R.string.hour)
        val label4 = context.getString(R.string.hours)
        val label5 = context.getString(R.string.minute)
        val label6 = context.getString(R.string.minutes)
        // For example, 90000 s gives "1 day" and its extra hour is dropped, and 5400 s gives "1
        // hour". Under 60 s, or a negative value, shows set_duration.
        val days = TimeUnit.SECONDS.toDays(value)
        val hours = TimeUnit.SECONDS.toHours(value) % 24
        val minutes = TimeUnit.SECONDS.toMinutes(value) % 60
        val text = when {
            days > 0 -> "$days ${if (days == 1L) label else label2}"
            hours > 0 -> "$hours ${if (hours == 1L) label3 else label4}"
            minutes > 0 -> "$minutes ${if (minutes == 1L) label5 else label6}"
            else -> context.getString(R.string.set_duration)
        }
        m5_2.b(
            text, null, w_2.b, ComposableUtils.toSp(15, composer), null, s_2.f, k_2.b, 0L, null,
            null, 0L, 0, false, 0, 0, null, null, composer, 196992, 0, 130962
        )
    }
}
