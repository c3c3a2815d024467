package com.welsafen.softwaresolutions.link.managers

import com.google.common.reflect.DelegatingCallback
import com.welsafen.softwaresolutions.link.dal.remote.RedirectUrlFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RedirectUrlManager(remoteDataSource: RedirectUrlFetcher) {
    public var callback: DelegatingCallback? = null
    public val redirectUrl: MutableStateFlow<String> = MutableStateFlow("")
    public val remoteDataSource: RedirectUrlFetcher
    public val scope: CoroutineScope

    init {
        this.remoteDataSource = remoteDataSource
        // SupervisorJob keeps one failed launch from cancelling the scope for later calls.
        this.scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    public fun setRedirectUrlFromUrl(urlString: String) {
        this.scope.launch {
            // This runs asynchronously on IO. StateFlow ignores a value equal to the current one,
            // so setting the same URL again emits nothing.
            redirectUrl.value = urlString
        }
    }
}
