package com.welsafen.softwaresolutions.link.managers

import android.support.v4.media.f_2
import com.google.common.reflect.g
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity
import com.welsafen.softwaresolutions.link.activities.MainTabsCallback
import com.welsafen.softwaresolutions.link.dal.remote.RedirectUrlFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Resolves a redirect URL and reports it through the callback. The lateinit fields must be set
 * before any call.
 */
class RedirectUrlManager {
    private lateinit var remoteDataSource: RedirectUrlFetcher
    private lateinit var redirectUrl: MutableStateFlow<String?>

    var callback: g? = null

    private lateinit var scope: CoroutineScope

    fun setRedirectUrlFromUrl(
        urlString: String,
    ) {
        // Runs asynchronously, so this function returns before the fetch completes.
        scope.launch {
            try {
                redirectUrl.value = remoteDataSource.getRedirectUrlFromUrl(urlString = urlString)

                // No redirect URL was returned
                if (redirectUrl.value == "") {
                    // An empty result shows the QR code error, as a failed fetch does, but with a
                    // different code.
                    callback?.let { callback ->
                        val closure = callback.d as f_2
                        val activity = closure.e as MainTabsActivity
                        activity.showQrCodeError(MainTabsCallback(activity, 7), closure.d as String)
                    }
                } else {
                    callback?.F(redirectUrl.value!!)
                }
            } catch (exception: IOException) {
                // Clears any earlier URL so a failed fetch leaves no stale value. Only IOException
                // is caught here.
                redirectUrl.value = null

                callback?.let { callback ->
                    val closure = callback.d as f_2
                    val activity = closure.e as MainTabsActivity
                    activity.showQrCodeError(MainTabsCallback(activity, 6), closure.d as String)
                }
            }
        }
    }
}
