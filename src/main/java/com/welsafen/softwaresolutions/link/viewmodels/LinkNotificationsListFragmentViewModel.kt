package com.welsafen.softwaresolutions.link.viewmodels

import analytics.AnalyticsTracker
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.fragments.CleanupTask
import com.welsafen.softwaresolutions.link.managers.NotificationSyncManager
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.model.LinkNotificationsListStatus
import com.welsafen.softwaresolutions.link.services.DefaultErrorObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import com.welsafen.softwaresolutions.link.model.GenericSynchronizable
import com.welsafen.softwaresolutions.link.model.LinkNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import com.welsafen.softwaresolutions.link.viewmodels.updateState as loadStoredNotifications

class LinkNotificationsListFragmentViewModel(
    val application: ToolboxApplication,
    val userManager: NotificationSyncManager,
    val dataStore: ProductRepository,
    val analyticsLogger: AnalyticsTracker
) : ViewModel() {

    var observer: DefaultErrorObserver? = null
    /**
     * Holds the default status until updateState first publishes.
     */
    val state = MutableStateFlow(LinkNotificationsListStatus())

    /** The tool whose notifications the screen shows, when it shows one tool's; null for all. */
    var tool: RegisteredBLETool? = null

    /** The toolbar's text: the tool's product name, else its serial number; empty without a tool. */
    fun getToolNameOrSerialNumber(): String {
        val current = tool ?: return ""
        return current.connectedToolModel?.productName?.takeIf { it.isNotEmpty() } ?: current.serialNumber ?: ""
    }

    /**
     * Each call replaces the listed notifications with the stored ones (loadStoredNotifications).
     */
    fun updateState() {
        viewModelScope.launch {
            loadStoredNotifications()
        }
    }

    /**
     * Marks the stored notifications read and unsynchronized, shows them so, then syncs: the sync sends the
     * unsynchronized ones to the server as seen.
     */
    fun markAllAsRead() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    userManager.database.dao.updateBuilder().apply {
                        updateColumnValue(LinkNotification.COLUMN_DISPLAY_STATUS, LinkNotification.READ)
                        updateColumnValue(GenericSynchronizable.COLUMN_IS_SYNCED, false)
                        where().ne(LinkNotification.COLUMN_DISPLAY_STATUS, LinkNotification.READ)
                    }.update()
                }.onFailure { it.printStackTrace() }
            }
            loadStoredNotifications()
            refreshNotifications()
        }
    }

    fun refreshNotifications() {
        // Only one sync runs at a time. Calls made while the current observer is still live do
        // nothing.
        if (observer == null || observer!!.isDisposed) {
            observer = DefaultErrorObserver(2)

            userManager.syncNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(CleanupTask(this, 14))
                .subscribe(observer as DisposableCompletableObserver)
        }
    }
}
