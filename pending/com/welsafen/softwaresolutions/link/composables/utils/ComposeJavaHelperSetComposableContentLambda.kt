package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal class ComposeJavaHelperSetComposableContentLambda(
    private val content: UtilsMarker
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(js: Composer, i: Int) {
        // Runs the content unless the changed flags allow a skip and the composer is skipping;
        // otherwise it skips to the group end.
        if ((i and 11) != 2 || !js.skipping) {
            content.internalCall(js, 1)
        } else {
            js.skipToGroupEnd()
        }
    }
}
