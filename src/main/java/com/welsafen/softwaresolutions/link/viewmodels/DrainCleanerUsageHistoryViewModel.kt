/*
 * Keeps the state behind a drain cleaner usage history screen: the selected tool, a lazily created
 * item list and two BLE run-data downloads from that tool. startUserRunSync downloads
 * user-recorded runs, and its UserRunObserver calls startAutoRunSync on completion, so
 * auto-recorded runs are fetched only after the user runs finish. Each download works on the io
 * scheduler, delivers to the main thread and ends with a ViewModelFieldClearer step.
 * renderUsageHistory pushes a WebView through ordered concatMap steps and hands one collected list
 * to ToolObserverCallback. Screen updates are posted to activityRef's activity as
 * UsageHistoryUiTask codes.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.DrainCleanerUsageHistoryHolder
import com.welsafen.softwaresolutions.link.activities.UsageHistoryUiTask
import com.welsafen.softwaresolutions.link.dal.remote.ListSupplier
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.DrainCleanerRunDataSource
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.managers.ToolDataManager
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperation
import helpers.GenericToolHelper
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime
import schedulers.SchedulerProvider
import java.util.Locale

class DrainCleanerUsageHistoryViewModel(
    val application: ToolboxApplication,
    val toolManager: ToolDataManager?,
    private val connectedToolRepository: ToolAssetManager?,
    val settingsManager: AccountManager?,
    val mDrainCleanerBleSyncManager: DrainCleanerRunDataSource,
    private val lastSeenRepository: RegisteredToolManager?,
    private val dataManager: ProductRepository?
) : ViewModel() {
    /**
     * Backing list for itemsList; it stays null until itemsList is first read.
     */
    private var items: java.util.ArrayList<Any>? = null
    /**
     * Read once at construction, so a null settingsManager throws here and a later locale change
     * is not picked up.
     */
    val locale: Locale = settingsManager!!.locale

    var tool: RegisteredBLEGenericTool? = null

    /** The product store (dataManager) in which the runs' analytics find the tool's product. */
    val productRepository: ProductRepository
        get() = dataManager!!

    var activityRef: DrainCleanerUsageHistoryHolder? = null

    var userRunObserver: UserRunObserver? = null
    var autoRunObserver: RunDataDownloadObserver? = null
    var flowState: TaggedValue? = null
    var pendingSync: Boolean = false
    var isLoading: Boolean = false
    var itemCount: Int = 0
    var retryCount: Int = 0

    val itemsList: java.util.ArrayList<Any>
        get() {
            if (items == null) items = java.util.ArrayList()
            return items!!
        }

    /**
     * Finds the tool's last-seen record by serial number and model, casts its DTO to
     * LastSeenDrainCleanerToolDto and parses lastBleSyncDate. The result is null when there is no
     * tool, no record or no date; a malformed date string makes DateTime.parse throw.
     */
    val lastBleSyncTime: DateTime? get() {
        var t:DateTime? = null
        tool?.let {
            val serial = it.serialNumber
            val model = it.connectedToolModel
            val s = lastSeenRepository!!.findTool(serial, model, true)
            s?.let { lastSeen ->
               val drainCleaner = GenericToolHelper.getLastSeenDto(lastSeen) as LastSeenDrainCleanerToolDto
                val lastBleSync = drainCleaner.lastBleSyncDate
                lastBleSync?.let { date ->
                    t = DateTime.parse(date)
                }
            }
        }
        return t
    }

    fun startUserRunSync() {
        // A new download starts only when there is no observer or the previous one was disposed,
        // so repeated calls during a download do nothing.
        if (userRunObserver == null || userRunObserver!!.isDisposed) {
            userRunObserver = UserRunObserver(this)
            // Code 5 is posted before the download starts; startAutoRunSync posts the same code.
            activityRef?.let { it.activity.runOnUiThread (
                UsageHistoryUiTask(it.activity, 5))    }
            // With no tool nothing is subscribed, but the new observer still stays in
            // userRunObserver.
            tool?.let {
                val observable =
                    mDrainCleanerBleSyncManager.runDataObservable(it, ReadDrainCleanerRunDataBleOperation.USER_RECORDED_RUN_TYPE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .doFinally(ViewModelFieldClearer(this, 0))
                // The stored observer itself is subscribed, so its disposed state is what the
                // check above reads.
                observable.subscribe(userRunObserver!!)
            }
        }
    }

    /**
     * isLoading is set before any work begins, so it stays true even if rendering later
     * fails.
     */
    fun renderUsageHistory(webView: WebView, withLockedOverlay: Boolean) {
        isLoading = true
        // Receives the single list collected at the end of the chain below.
        val observer = ToolObserverCallback(withLockedOverlay, this)
        activityRef?.let { it.activity.runOnUiThread(
            UsageHistoryUiTask(it.activity, 6))    }
        // Starts false and becomes the last-seen record's isMetricDisplay when one exists;
        // DrainCleanerRunMapper receives the holder itself.
        val shouldShowDisplayConversionMessage = Ref.BooleanRef()
        tool?.let {
            val lastSeen =  lastSeenRepository!!.findTool(it.serialNumber, it.connectedToolModel, true)
            lastSeen?.let {
                (GenericToolHelper.getLastSeenDto(it) as LastSeenDrainCleanerToolDto).isMetricDisplay?.let { metricDisplay ->
                    shouldShowDisplayConversionMessage.element = metricDisplay
                }
            }
        }
        // One WebView goes in, and concatMap keeps each step's output in order. collect gathers
        // everything into the list from ListSupplier(4) through ACCUMULATOR and emits it once on
        // completion. The work runs on io, and the result reaches the observer on the main thread.
        h6.n_2.just(webView)

            .concatMap(SwitchableCallback(this, 1) as io.reactivex.rxjava3.functions.Function<WebView, io.reactivex.rxjava3.core.ObservableSource<Any>>)
            .concatMap(UsageHistoryPageStep(this, withLockedOverlay))
            .concatMap(DrainCleanerRunMapper(this, shouldShowDisplayConversionMessage, webView, 1))
            .collect(
                ListSupplier(4),
                UsageHistoryCollector.ACCUMULATOR
            )
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainThread()).subscribe(observer)
    }

    companion object {
        /**
         * Static entry point; UserRunObserver calls it once the user-recorded download completes.
         */
        fun startAutoRunSync(viewModel: DrainCleanerUsageHistoryViewModel) {

            // Uses the same gate as startUserRunSync, so a live auto download is never duplicated.
            if (viewModel.autoRunObserver == null || viewModel.autoRunObserver!!.isDisposed) {
                viewModel.autoRunObserver = RunDataDownloadObserver(viewModel)
                viewModel.activityRef?.let {
                    it.activity.runOnUiThread(
                        UsageHistoryUiTask(it.activity, 5))
                }
                viewModel.tool?.let {
                    val autoRecord =
                        viewModel.mDrainCleanerBleSyncManager.runDataObservable(it,
                            ReadDrainCleanerRunDataBleOperation.AUTO_RECORDED_RUN_TYPE)

                    // Stage 1 of ViewModelFieldClearer pairs with this download, and stage 0 with
                    // the user download.
                    autoRecord.subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .doFinally(ViewModelFieldClearer(viewModel, 1))
                        .subscribe(viewModel.autoRunObserver!!)
                }
            }
        }
    }
}
