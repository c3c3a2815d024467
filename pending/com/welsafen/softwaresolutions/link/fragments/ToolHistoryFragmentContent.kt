package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material3.l3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.c_2
import androidx.compose.runtime.internal.b_2
import com.welsafen.softwaresolutions.link.composables.toolHistoryComposable
import kotlin.jvm.internal.Lambda

/**
 * Compose content for the tool history screen. It passes the history list, the loading state, the
 * click listener and the tool to the composable.
 */
internal class ToolHistoryFragmentContent(
    private val fragment: ToolHistoryFragment,
    private val onClickListener: ScreenBinder
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        // Skip when the inputs are unchanged and the composer allows it
        if ((i and 11) != 2 || !composer!!.skipping) {
            l3.a(
                null,
                null,
                null,
                b_2.b(
                    -333110726,
                    composer,
                    { composer: Composer?, i: Int ->
                        if ((i and 11) != 2 || !composer!!.skipping) {
                            // The history value may be null, but isLoading must hold a non-null
                            // Boolean or the cast throws.
                            toolHistoryComposable(
                                c_2.v(
                                    fragment.viewModel.history,
                                    composer
                                ).value as List<*>?,
                                fragment.isLoading.value as Boolean,
                                onClickListener,
                                fragment.viewModel.tool,
                                composer,
                                4104
                            )
                        } else {
                            // The inner lambda has its own skip check, so it can skip apart from
                            // the outer group.
                            composer.skipToGroupEnd()
                        }
                    }),
                composer,
                3072,
                7
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
