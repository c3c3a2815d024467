package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material3.l3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.b_2
import com.welsafen.softwaresolutions.link.composables.ToolOwnershipComponentComposable
import kotlin.jvm.internal.Lambda

/**
 * Compose content for the tool ownership screen, wrapped in an outer call with a content lambda.
 */
internal class ToolOwnershipFragmentContent(
    private val fragment: ToolOwnershipFragment
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        // Skip when the inputs are unchanged and the composer allows it
        if ((i and 11) != 2 || !composer!!.skipping) {
            l3.a(
                null,
                null,
                null,
                b_2.b(
                    1980328602,
                    composer,
                    { composer: Composer?, i: Int ->
                        if ((i and 11) != 2 || !composer!!.skipping) {
                            // The whole view model is passed in, so the composable reads its state
                            // straight from it.
                            ToolOwnershipComponentComposable(fragment.viewModel, composer, 8)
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
