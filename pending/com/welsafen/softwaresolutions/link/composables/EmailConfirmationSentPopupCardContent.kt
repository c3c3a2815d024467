package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.x1_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.w_2

/**
 * Card wrapper around the column content. onDismiss and dirty are passed through to it unchanged.
 */
internal class EmailConfirmationSentPopupCardContent(
    private val onDismiss: () -> Unit,
    private val dirty: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // This uses the same skip rule as the column: it skips only when the masked bits equal 0x2
        // and the composer is skipping.
        if (changed and 0x0000_000b != 0x0000_0002 || !composer.skipping) {
            val modifier = x1_2.c(
                Modifier,
                0.95f
            )
            val backgroundColor = w_2.d
            val shape = q.g.a(
                10
            )
            // The card uses elevation 1.5f, shape radius argument 10, and width argument 0.95f.
            val elevation: Float = 1.5f
            val content = androidx.compose.runtime.internal.b_2.b(
                117696307,
                composer,
                EmailConfirmationSentPopupColumnContent(
                    onDismiss = onDismiss,
                    dirty = dirty
                )
            )
            androidx.compose.material.g.c(
                modifier,
                shape,
                backgroundColor,
                elevation,
                content,
                composer,
                1769862,
                24
            )
            return
        }

        composer.skipToGroupEnd()
    }
}
