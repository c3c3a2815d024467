/*
 * Cleans up after a request by casting target to the owner type chosen by kind and changing that
 * owner's state. Most kinds just null one field. A few do more: they restart a Bluetooth scan,
 * clear a syncing flag, broadcast that a sync finished, reset an atomic flag, or start a fetch
 * that was queued. Kinds 1, 11, 15 and 20, and any kind outside 0 to 27, do nothing.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.appcompat.widget.c0_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.content.Intent
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.managers.DrainCleanerRunDataSource
import com.welsafen.softwaresolutions.link.managers.NotificationSyncManager
import com.welsafen.softwaresolutions.link.managers.TriggerLogSyncer
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.services.ScanNearbyDeviceInBackgroundServicePostLollipop
import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel
import com.welsafen.softwaresolutions.link.viewmodels.GenericToolFirmwareUpdateFragmentViewModel
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationsListFragmentViewModel
import com.welsafen.softwaresolutions.link.viewmodels.OrderingInformationViewModel
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2
import com.welsafen.softwaresolutions.link.viewmodels.ReminderNotificationsFragmentViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter as Rp251ToolSession
import com.welsafen.softwaresolutions.link.viewmodels.SeeScanTrackingViewModel
import com.welsafen.softwaresolutions.link.viewmodels.SessionViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryFragmentViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolUsageViewModel
import io.reactivex.rxjava3.functions.Action
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs when a request ends, however it ends. Most kinds drop the owner's reference to the request
 * or its observer, so that the owner's next call starts a new one; kind picks the owner and target
 * is cast to it.
 */
class CleanupTask(private val target: Any, private val kind: Int) : Action {

    /**
     * Each cast sits inside its own branch, so a target of the wrong class for its kind throws
     * ClassCastException only when run executes, not when the task is built.
     */
    override fun run() {
        when (kind) {
            0 -> (target as PressCheckFragment).loadDisposable = null
            // The background scan restarts every 30 seconds, in the mode it was started in.
            2 -> {
                val connection = target as BleConnection
                val mode = connection.scanMode
                // A null mode means no scan mode was recorded, so nothing is restarted.
                if (mode != null) {
                    // Both calls take the same saved mode, so the restarted scan uses the mode of
                    // the one just stopped.
                    connection.setScanning(false, mode)
                    connection.setScanning(true, mode)
                }
            }
            3 -> {
                val syncer = target as TriggerLogSyncer
                // The cached sync is dropped before the syncing flag clears, so the next sync
                // request has to build a new one.
                syncer.cachedSync = null
                syncer.setSyncing(false)
            }
            4 -> (target as DrainCleanerRunDataSource).cachedObservable = null
            // Screens that show notifications reload them once a sync has finished.
            5 -> {
                val manager = target as NotificationSyncManager
                // The broadcast is built on the manager's app context, and only receivers
                // registered through LocalBroadcastManager in this process get it.
                LocalBroadcastManager.getInstance(manager.app)
                    .sendBroadcast(Intent(LinkNotificationsListFragment.ACTION_NOTIFICATIONS_SYNC_COMPLETED))
            }
            // The RP251 usage download ended: the next asks for a new one, and the session no longer downloads.
            6 -> (target as Rp251ToolSession).usageDownload = null.also {
                ((target as Rp251ToolSession).toolManager as java.util.concurrent.atomic.AtomicBoolean).set(false)
            }
            7 -> (target as CloudSyncServicePostLollipop).syncObserver = null
            8 -> (target as ScanNearbyDeviceInBackgroundServicePostLollipop).scanObserver = null
            9 -> (target as ToolRegistrationViewModel).disposable = null
            // Kinds 10, 16 and 24 all target PressToolViewModel2, and each clears a different
            // field of it.
            10 -> (target as PressToolViewModel2).selectedCategory = null
            12 -> (target as GenericToolFirmwareUpdateFragmentViewModel).currentObserver = null
            // Kinds 13 and 23 share this branch and clear the same field.
            13, 23 -> (target as c0_2).o = null
            14 -> (target as LinkNotificationsListFragmentViewModel).observer = null
            16 -> (target as PressToolViewModel2).scanObserver = null
            17 -> (target as OrderingInformationViewModel).subscription = null
            18 -> (target as ToolRegistrationPresenter).registration = null
            // A sync asked for while this one ran starts now.
            19 -> {
                val viewModel = target as ToolUsageViewModel
                // The fetch is cleared before the flag is checked, so syncUsageData, if it runs
                // below, finds no fetch recorded.
                viewModel.pendingFetch = null
                // getAndSet reads and clears the flag in one step. If two requests set it to true
                // while this sync ran, the flag reads true once, exactly one new sync starts, and
                // the flag is left false.
                if ((viewModel.pressTool as AtomicBoolean).getAndSet(false)) {
                    viewModel.syncUsageData()
                }
            }
            // Each kind from here on clears one field on its own owner type.
            21 -> (target as ReminderNotificationsFragmentViewModel).reminderAdapter = null
            22 -> (target as SeeScanTrackingViewModel).scanObserver = null
            24 -> (target as PressToolViewModel2).syncObserver = null
            25 -> (target as ToolHistoryFragmentViewModel).historyState = null
            26 -> (target as ConnectedToolViewModel).toolObserver = null
            27 -> (target as SessionViewModel).videosObserver = null
        }
    }
}
