/*
 * Wraps a fixed set of progress-bar inputs in a composable function object, so that each
 * invocation passes the values captured at construction to HorizontalProgressBarComposable.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker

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
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // isConnected is true while either a download or an upload is running, and isErrorActive
        // controls whether the retry button appears. Retry-once is always passed as false,
        // whatever the inputs are.
        HorizontalProgressBarComposable(
            modifier = modifier,
            isConnected = isDownloadingFirmware || isUploadingFirmware,
            inProgress = isActive,
            errorMessage = errorMessage,
            progress = progress,
            showRetry = isErrorActive,
            isRetryOnce = false,
            onClickListenerInterface = onClickListenerInterface
        )

    }
}
