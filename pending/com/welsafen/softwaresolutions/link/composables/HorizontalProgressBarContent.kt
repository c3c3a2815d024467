package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker

/**
 * Restart lambda that calls HorizontalProgressBarComposable again with the arguments captured
 * here.
 */
internal class HorizontalProgressBarContent(
    private val modifier: Modifier,
    private val isActive: Boolean,
    private val isErrorActive: Boolean,
    private val errorMessage: String,
    private val progress: Float,
    private val isDownloadingFirmware: Boolean,
    private val isUploadingFirmware: Boolean,
    private val onClickListenerInterface: ToolFragmentMarker,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. Bit 1 is ORed into the captured flags, and
        // updateChangedFlags adjusts them before they are passed on.
        HorizontalProgressBarComposable(
            modifier = modifier,
            isActive = isActive,
            isErrorActive = isErrorActive,
            errorMessage = errorMessage,
            progress = progress,
            isDownloadingFirmware = isDownloadingFirmware,
            isUploadingFirmware = isUploadingFirmware,
            onClickListenerInterface = onClickListenerInterface,
            composer,
            updateChangedFlags(changedFlags or 1)
        )

    }
}
