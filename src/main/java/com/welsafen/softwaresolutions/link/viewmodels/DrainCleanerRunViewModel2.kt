/*
 * Controller for drain-cleaner run data of a selected BLE tool. It builds a day-by-day list of
 * stored runs and opens BLE streams for the run list, user-recorded runs and auto-recorded runs.
 * Each stream has its own observer field, and a live observer blocks a second load of the same
 * kind until `refresh` disposes it. `setTool` must come before the loading calls, and
 * `register`/`delete` add and remove this controller's listener on the run data source.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.google.gson.Gson
import com.welsafen.softwaresolutions.link.fragments.UsageRefreshRunnable
import com.welsafen.softwaresolutions.link.fragments.UsageSyncListener
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.DrainCleanerRunDataSource
import com.welsafen.softwaresolutions.link.managers.DrainCleanerRunMapper
import com.welsafen.softwaresolutions.link.managers.ToolDataManager
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.model.DrainCleanerRun
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.model.filterValidRuns
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperation
import helpers.GenericToolHelper
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import schedulers.SchedulerProvider
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

class DrainCleanerRunViewModel2(
    val mDrainCleanerBleSyncManager: DrainCleanerRunDataSource,
    val accountManager: AccountManager,
    val productRepository: ProductRepository,
    val toolDataManager: ToolDataManager,
    val fragmentHost: RegisteredToolManager,
) : GenericToolController {
    /**
     * Each of these three fields is non-null and undisposed while its load is running. The
     * `doFinally` actions are built with index 0 for the list stream, 1 for user runs and 2 for
     * auto runs.
     */
    var userRunObserver: DrainCleanerRunObserver? = null
    var autoRunObserver: DrainCleanerRunObserver? = null
    var runListObserver: DrainCleanerRunObserver? = null
    var selectedTool: RegisteredBLEGenericTool? = null
    var fragmentCallback: UsageSyncListener? = null
    /**
     * Created on first use in `getProducts`, which fills it through `stopScan`.
     */
    var products: ArrayList<ToolDataViewModel>? = null
    var callback: TaggedValue? = null

    /**
     * Set to true when `connect` is called while a user-run load is still running.
     */
    val pendingRefresh = AtomicBoolean(false)

    /**
     * Disposes any live observer and nulls all three fields, so the next `startScan`, `connect` or
     * `loadAutoRecordedRuns` opens a fresh subscription.
     */
    override fun refresh() {
        if (userRunObserver != null && !userRunObserver!!.isDisposed) {
            userRunObserver?.dispose()
        }
        userRunObserver = null

        if (autoRunObserver != null && !autoRunObserver!!.isDisposed) {
            autoRunObserver?.dispose()
        }
        autoRunObserver = null

        if (runListObserver != null && !runListObserver!!.isDisposed) {
            runListObserver?.dispose()
        }
        runListObserver = null
    }

    /**
     * Reports the data source's subscribed flag, not whether a tool is selected.
     */
    override fun hasTool(): Boolean {
        return mDrainCleanerBleSyncManager.subscribed.get()
    }

    /**
     * Treats `i` as a product server id and returns null when the lookup throws `SQLException`.
     */
    override fun getProductAt(i: Int): Product? {
        return try {
            productRepository.findProductByServerId(i)
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }
    }

    override fun startScan() {
        if (runListObserver == null || runListObserver!!.isDisposed) {
            runListObserver = DrainCleanerRunObserver(this, 0)
            val tool = selectedTool

            // When no tool is selected, the non-flex-shaft branch is used.
            val flexShaftDrainCleaner =
                if (tool != null) {
                    GenericToolType.isFlexShaftDrainCleanerTool(tool.connectedToolModel)
                } else {
                    false
                }

            // The service and characteristic IDs are chosen as a pair: one pair for flex-shaft
            // tools and the other for every other case.
            val operationUuid =
                if (flexShaftDrainCleaner) {
                    "91ae0100-2ba0-4165-be19-32408fa44859"
                } else {
                    "d0ec0100-dba1-4933-863f-cca848aa6243"
                }

            val characteristicUuid =
                if (flexShaftDrainCleaner) {
                    "91ae0105-2ba0-4165-be19-32408fa44859"
                } else {
                    "d0ec0108-dba1-4933-863f-cca848aa6243"
                }

            // Each notification is mapped by `DrainCleanerRunMapper` and must pass
            // `SwitchableCallback` before it reaches the observer on the main thread.
            mDrainCleanerBleSyncManager.bleOperationsQueueManager
                .enableCharacteristicNotifications(characteristicUuid, operationUuid)
                .map(DrainCleanerRunMapper)
                .filter(SwitchableCallback(this, 0))
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(
                    FieldClearer(
                        this,
                        0,
                    ),
                )
                .subscribe(runListObserver!!)
        }
    }

    /**
     * Rebuilds the day list from validated stored tool data. It does nothing when no tool is
     * selected.
     */
    override fun stopScan() {
        selectedTool?.let { tool ->
            var runs = toolDataManager.findByValidated(tool, true).map { toolData ->
                if (toolData.registeredBleGenericTool != null && GenericToolType.isDrainCleanerTool(toolData.registeredBleGenericTool!!.connectedToolModel)) {
                    Gson().fromJson(toolData.document, DrainCleanerRun::class.java)
                } else {
                    // Records of other tools are not drain cleaner runs; this cast fails at runtime.
                    Any() as DrainCleanerRun
                }
            }
            // The decoded runs go through `filterValidRuns` before grouping.
            runs = runs.filterValidRuns()

            // The key joins day of year and year in UTC, so runs on the same UTC day share one
            // entry. Day 45 of two different years gives two keys, for example "45_" followed by
            // each year.
            val groupedRuns = runs.groupBy { run ->
                val startDate = DateTime(run.startTimestamp).withZone(DateTimeZone.UTC)
                "${startDate.dayOfYear}_${startDate.year}"
            }

            // Each row takes its start and stop times from the first run in the group, converted
            // without a UTC zone, and counts the runs in that group.
            val runDates = groupedRuns.map { group ->
                ToolDataViewModel(
                    DateTime(group.value.first().startTimestamp),
                    DateTime(group.value.first().stopTimestamp),
                    group.value.size,
                )
            }
            val sortedRunDates = runDates.sortedWith(SortComparator(0))
            // If `products` was null, `getProducts` creates the list and calls `stopScan` again.
            // That inner call fills the list, and this outer call then clears and refills it with
            // the same rows.
            getProducts().clear()
            getProducts().addAll(sortedRunDates)
        }
    }

    /**
     * Posts a `UsageRefreshRunnable` to the fragment's UI thread before loading, if a fragment
     * callback and activity exist.
     */
    override fun connect() {
        if (userRunObserver == null || userRunObserver!!.isDisposed) {
            userRunObserver = DrainCleanerRunObserver(this, 2)
            fragmentCallback?.let { fragment ->
                fragment.context.activity?.runOnUiThread(UsageRefreshRunnable(fragment.context, 6))
            }

            // Resets the observer when no tool is selected, so the next call is not blocked by an
            // observer that was never subscribed.
            if (selectedTool == null) {
                userRunObserver = null
            }
            selectedTool?.let { tool ->
                mDrainCleanerBleSyncManager.runDataObservable(tool, ReadDrainCleanerRunDataBleOperation.USER_RECORDED_RUN_TYPE)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(
                        FieldClearer(
                            this,
                            1,
                        ),
                    )
                    .subscribe(userRunObserver!!)
            }
        } else {
            // A call made while the user-run load is still running only raises this flag.
            pendingRefresh.set(true)
        }
    }

    override fun save() {
    }

    /**
     * Removes only the listener made by the most recent `register`. It does nothing if `register`
     * was never called.
     */
    override fun delete() {
        callback?.let {
            mDrainCleanerBleSyncManager.listeners.remove(it)
        }
    }

    override fun getProducts(): MutableList<ToolDataViewModel> {
        if (products == null) {
            products = ArrayList()
            stopScan()
        }
        return products!!
    }

    /**
     * Each call creates and adds a new `TaggedValue`. Calling it twice leaves two listeners, while
     * `callback` keeps only the latest.
     */
    override fun register() {
        callback = TaggedValue(this, 0)
        mDrainCleanerBleSyncManager.listeners.add(callback!!)
    }

    override fun setCallback(t: UsageSyncListener) {
        this.fragmentCallback = t
    }

    override fun setTool(tool: RegisteredBLEGenericTool) {
        selectedTool = tool
    }

    /**
     * Looks up the registered tool by serial number and model, then parses the last BLE sync date
     * from its last-seen DTO. It returns null when there is no selected tool, no match or no date.
     * The cast throws `ClassCastException` if the DTO is another type.
     */
    override fun getPurchasedDate(): DateTime? {
        selectedTool?.let { scannedTool ->
            val serialNumber = scannedTool.serialNumber
            val generatedId = scannedTool.connectedToolModel
            val registeredTool = fragmentHost.findTool(serialNumber, generatedId, true)

            if (registeredTool != null) {
                val lastSeenDrainCleanerToolDto =
                    GenericToolHelper.getLastSeenDto(registeredTool) as LastSeenDrainCleanerToolDto

                lastSeenDrainCleanerToolDto.lastBleSyncDate?.let {
                    val isoDate = DateTime.parse(it)

                    if (isoDate != null) {
                        return isoDate
                    }
                }
            }
        }

        return null
    }

    override fun getModelNumber(): String {
        return accountManager.getLocale().toString()
    }

    /**
     * Throws `NullPointerException` if `setTool` has not been called.
     */
    override fun getTool(): RegisteredBLEGenericTool {
        return selectedTool!!
    }

    /**
     * Follows the same pattern as `connect`, but for auto-recorded runs. It does not raise
     * `pendingRefresh`, and it does not reset `autoRunObserver` when no tool is selected, so that
     * observer stays set until `refresh`.
     */
    fun loadAutoRecordedRuns() {
        if (autoRunObserver == null || autoRunObserver!!.isDisposed) {
            autoRunObserver = DrainCleanerRunObserver(this, 1)
            fragmentCallback?.let { fragment ->
                fragment.context.activity?.runOnUiThread(UsageRefreshRunnable(fragment.context, 6))
            }

            selectedTool?.let { tool ->
                mDrainCleanerBleSyncManager.runDataObservable(tool, ReadDrainCleanerRunDataBleOperation.AUTO_RECORDED_RUN_TYPE)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(
                        FieldClearer(
                            this,
                            2,
                        ),
                    )
                    .subscribe(autoRunObserver!!)
            }
        }
    }

    companion object {
        /** Starts the auto-recorded runs' load on the given view model, as the run data source asks. */
        fun loadAutoRecordedRuns(viewModel: DrainCleanerRunViewModel2) {
            viewModel.loadAutoRecordedRuns()
        }
    }
}
