/*
 * Fetches a redirect URL on a background IO scope, publishes it in redirectUrl and reports it
 * through the callback. Set the callback before calling setRedirectUrlFromUrl; with no callback, a
 * result only updates the flow. A non-empty URL goes to the callback. An empty result or an
 * IOException shows a survey load error on the main tabs activity's UI thread.
 */
package com.welsafen.softwaresolutions.link.managers

import android.support.v4.media.f_2
import com.google.common.reflect.g
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity
import com.welsafen.softwaresolutions.link.activities.MainTabsCallback
import com.welsafen.softwaresolutions.link.dal.remote.RedirectUrlRemoteRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Resolves a redirect URL and reports it through the callback.
 */
class RedirectUrlManager(remoteDataSource: RedirectUrlRemoteRepo) {
    public val remoteDataSource: RedirectUrlRemoteRepo
    /**
     * Starts as the empty string, becomes the fetched URL on success and becomes null after an
     * IOException.
     */
    public val redirectUrl: MutableStateFlow<String?> = MutableStateFlow("")

    var callback: g? = null

    public val scope: CoroutineScope

    init {
        this.remoteDataSource = remoteDataSource
        // SupervisorJob keeps one failed launch from cancelling the scope, so later calls still
        // run.
        this.scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    fun setRedirectUrlFromUrl(
        urlString: String,
    ) {
        // Runs asynchronously on IO, so this function returns before the fetch completes.
        // StateFlow ignores a value equal to the current one, so the same URL again emits nothing.
        scope.launch {
            try {
                val url = remoteDataSource.getRedirectUrlFromUrl(urlString)
                redirectUrl.value = url

                // No redirect URL was returned
                if (url == "") {
                    callback?.let { callback ->
                        val closure = callback.d as f_2
                        val activity = closure.owner as MainTabsActivity
                        // runOnUiThread is needed because this coroutine runs on an IO thread, and
                        // the view must be touched on the main thread.
                        activity.runOnUiThread { activity.showSurveyLoadError(MainTabsCallback(activity, 7), closure.value as String) }
                    }
                } else {
                    callback?.F(url!!)
                }
            } catch (exception: IOException) {
                // Only IOException is caught here; any other exception from the fetch is not
                // handled by this block.
                redirectUrl.value = null

                callback?.let { callback ->
                    val closure = callback.d as f_2
                    val activity = closure.owner as MainTabsActivity
                    activity.runOnUiThread { activity.showSurveyLoadError(MainTabsCallback(activity, 6), closure.value as String) }
                }
            }
        }
    }
}
