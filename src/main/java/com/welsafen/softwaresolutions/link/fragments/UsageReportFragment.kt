/*
 * Shows a usage report for one registered BLE tool: its products' usage data, download progress,
 * sync status and a link to the full history. onCreate reads the tool from the arguments, builds
 * or reuses the shared tool-scoped dependency component, picks a view model from the tool's model,
 * and registers local broadcast receivers for BLE connection events and cloud sync results.
 * onViewCreated binds the views and hands the view model's product list to the adapter. onResume
 * and the helper methods post UI changes to the activity's UI thread as runnables. onDestroy
 * undoes the registrations and clears the shared component.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.q2_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.f1_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapters.ToolDataAdapter
import app.di.AppComponent
import app.di.ToolScopeComponent
import app.emoji.KindedFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.google.gson.internal.b_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.activities.UsageHistoryVisibilityTask
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver
import com.welsafen.softwaresolutions.link.customViews.CircleProgress
import com.welsafen.softwaresolutions.link.customViews.CustomLinearLayoutManager
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel2
import com.welsafen.softwaresolutions.link.viewmodels.GenericToolController
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter
import com.welsafen.softwaresolutions.link.viewmodels.ToolUsageViewModel
import selection.ToolSelection
import analytics.AnalyticsTracker

import java.util.Locale

open class UsageReportFragment : Fragment() {
    lateinit var centerMessage: TextView
    lateinit var toolDataList: RecyclerView
    lateinit var toolDataUsageHistoryAdapter: ToolDataAdapter
    lateinit var viewAllButton: RelativeLayoutWithChevronAnimationOnTouch
    lateinit var downloadProgress: CircleProgress
    lateinit var progressContainer: View
    lateinit var toolDataContainer: View
    lateinit var estimatedTimeText: TextView
    lateinit var lastSyncedContainer: View
    lateinit var syncStatusText: TextView
    lateinit var syncCompletedIcon: ImageView
    lateinit var loadingContainer: View
    lateinit var loadingText: View
    lateinit var failedAlert: View
    lateinit var retryIcon: ImageView
    lateinit var progressBar: View
    var bleToolListener: ToolEventDispatcher? = null
    lateinit var bleToolReceiver: BLEToolBroadcastReceiver
    /**
     * Guards against registering bleToolReceiver twice; onDestroy resets it after unregistering.
     */
    var bleReceiverRegistered = false
    /**
     * Null means not registered; onCreate registers only when null, and onDestroy sets it back to
     * null.
     */
    var cloudSyncReceiver: CloudSyncBroadcastReceiver? = null
    lateinit var cloudSyncService: CloudSyncServicePostLollipop
    lateinit var locale: Locale
    lateinit var viewModel: GenericToolController
    lateinit var analyticsLogger: AnalyticsTracker

    /**
     * Passed to the adapter in bindViews; subclasses may override it before the views are bound.
     */
    open val spanCount = 3
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            if (args.containsKey("EXTRA_REGISTERED_BLE_GENERIC_TOOL")) {
                // The arguments must carry the tool under this key. Without it, viewModel and
                // bleToolReceiver stay uninitialized, and the later code in this method that reads
                // them fails.
                val tool = args.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool
                // The tool-scoped component is shared until this fragment is destroyed
                if (ToolboxApplication.dependencies == null) {
                    val selection = ToolSelection()
                    selection.tool = tool
                    ToolboxApplication.dependencies = ToolScopeComponent(ToolboxApplication.component.selfRef, selection)
                }
                val dependencies = ToolboxApplication.dependencies!!
                bleToolReceiver = BLEToolBroadcastReceiver()
                // The cast throws ClassCastException if the component's appComponent is not an
                // AppComponent.
                val appComponent = dependencies.appComponent as AppComponent
                val bleOperationManager = appComponent.bleOperationManager
                cloudSyncService = CloudSyncServicePostLollipop()
                val drainCleanerRunDataSource = appComponent.drainCleanerRunDataSourceProvider.get()
                val toolManager = appComponent.toolManager()
                val settingsStore = appComponent.settingsStore()
                val statusRepository = appComponent.statusRepository()
                val syncController = appComponent.syncController()
                val parameterWriter = appComponent.parameterWriterProvider.get()
                // The presenter is built before the tool type is known, and only the
                // ToolUsageViewModel branch passes it on.
                val toolRegistrationPresenter = ToolRegistrationPresenter(
                    appComponent.analyticsProvider.get(), appComponent.settingsStore(),
                    appComponent.toolDataManagerProvider.get(), appComponent.statusRepository(),
                    appComponent.syncController(), appComponent.connectionManagerProvider.get()
                )
                val mainController = appComponent.mainControllerProvider.get()
                val dataUploadQueue = appComponent.dataUploadQueue()
                val databaseDao = appComponent.databaseDao()
                // The view-model type is taken from the tool passed in the arguments.
                val connectedToolModel = tool.connectedToolModel
                // The !! makes a tool that is neither a drain cleaner nor an RP251 tool throw a
                // NullPointerException, so only those two kinds are supported. For example, a
                // drain cleaner model yields DrainCleanerRunViewModel2.
                viewModel = when {
                    GenericToolType.isDrainCleanerTool(connectedToolModel) ->
                        DrainCleanerRunViewModel2(
                            drainCleanerRunDataSource,
                            toolManager,
                            settingsStore,
                            statusRepository,
                            syncController
                        )
                    GenericToolType.isRP251Tool(connectedToolModel) ->
                        ToolUsageViewModel(
                            parameterWriter, toolRegistrationPresenter,
                            toolManager, settingsStore, dataUploadQueue,
                            databaseDao, syncController, mainController
                        )
                    else -> null
                }!!
                analyticsLogger = appComponent.analyticsProvider.get()
                // The view model gets its tool only after construction, so nothing before this
                // line may rely on viewModel.tool.
                viewModel.tool = tool

            }
        }

        context?.let {
            // If context is null here, the receiver is never registered, yet onDestroy still calls
            // removeListener on it.
            if (!bleReceiverRegistered) {
                val filter = f1_2.m("DEVICE_IN_RANGE", "DEVICE_OUT_OF_RANGE",
                    "STATE_CONNECTED", "STATE_DISCONNECTED")
                LocalBroadcastHelper.getInstance(it).registerReceiver(bleToolReceiver, filter)
                bleReceiverRegistered = true
            }

            // The dispatcher is kept in bleToolListener so that onDestroy removes this same
            // instance from the receiver.
            val listener = ToolEventDispatcher(this, 7)
            bleToolListener = listener
            bleToolReceiver.addListener(listener)
        }
        context?.let {
            if (cloudSyncReceiver == null) {
                // This listener wraps the fragment, and a second, separate UsageSyncListener is
                // given to the view model below.
                cloudSyncReceiver = CloudSyncBroadcastReceiver(UsageSyncListener(this))
                val syncActions = IntentFilter()
                syncActions.addAction("CLOUD_NORMAL_SYNC_FINISHED")
                syncActions.addAction("CLOUD_TOOL_SYNC_FINISHED")
                syncActions.addAction("CLOUD_SYNC_ERROR")
                LocalBroadcastHelper.getInstance(it).registerReceiver(cloudSyncReceiver!!, syncActions)
            }
        }
        // This runs even when context was null, but it still needs viewModel from the arguments
        // block.
        viewModel.setCallback(UsageSyncListener(this))
    }

    final override fun onCreateView(
       inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.widget_fragment_generic_usage_report, container, false)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Order: the view model is deleted before the receivers are unregistered, refresh runs
        // after, and the shared component is cleared last.
        viewModel.delete()
        context?.let {
            LocalBroadcastHelper.getInstance(it).unregisterReceiver(bleToolReceiver)
            bleReceiverRegistered = false
            bleToolReceiver.removeListener(bleToolListener)
        }
        context?.let {
            // The !! assumes onCreate registered the cloud receiver, which happened only if
            // context was non-null then.
            LocalBroadcastHelper.getInstance(it).unregisterReceiver(cloudSyncReceiver!!)
            cloudSyncReceiver = null
        }
        viewModel.refresh()
        // Clearing the component makes the next fragment's onCreate build a new one for its own
        // tool.
        ToolboxApplication.dependencies = null
    }

    override fun onResume() {
        super.onResume()
        refreshUi()
        // This runs after onViewCreated, so centerMessage is already bound when it is set directly
        // here, off the posted runnables.
        if(viewModel.hasTool()) {
            if (viewModel.products.isEmpty()) {
                centerMessage.text = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.loading_usage_data)
                centerMessage.visibility = View.VISIBLE
            }else{
                centerMessage.visibility = View.GONE
            }
            setLoadingVisibility(View.VISIBLE, true)
        } else {
            setLoadingVisibility(View.GONE, false)
        }
        updateViews()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    open fun bindViews(view: View) {
        // Each !! makes a layout missing one of these ids fail at once, before any listener or
        // adapter is set.
        centerMessage = view.findViewById(R.id.txt_no_usage_data)!!
        toolDataList = view.findViewById(R.id.tool_data_list)!!
        viewAllButton = view.findViewById(R.id.btn_view_full_report)!!
        downloadProgress = view.findViewById(R.id.download_circle_progress)!!
        progressContainer = view.findViewById(R.id.container_circle_progress)!!
        toolDataContainer = view.findViewById(R.id.container_tool_data_list)!!
        estimatedTimeText = view.findViewById(R.id.txt_estimated_time_remaining)!!
        lastSyncedContainer = view.findViewById(R.id.container_last_synced_layout)!!
        syncStatusText = view.findViewById(R.id.sync_status)!!
        syncCompletedIcon = view.findViewById(R.id.sync_completed_icon)!!
        loadingContainer = view.findViewById(R.id.container_loading)!!
        loadingText = view.findViewById(R.id.txt_loading)!!
        failedAlert = view.findViewById(R.id.failed_alert)!!
        retryIcon = view.findViewById(R.id.retry_icon)!!
        progressBar = view.findViewById(R.id.progress_bar)!!
        // The adapter receives the user's default Locale.
        locale = Locale.getDefault()
        // The adapter receives viewModel.products itself, so it sees the view model's later
        // changes to that list; b_2(8) is passed through as is.
        toolDataUsageHistoryAdapter =
            ToolDataAdapter(requireContext(), viewModel.products, spanCount, b_2(8), locale)

        toolDataList.layoutManager = CustomLinearLayoutManager(LinearLayoutManager.VERTICAL)
        toolDataList.adapter = toolDataUsageHistoryAdapter
        toolDataList.isClickable = false

        viewAllButton.setOnClickListener { launchUsageHistoryActivity() }
        retryIcon.setOnClickListener { logRefreshEvent() }

        // Registration comes after the adapter is attached, so any update it triggers finds the
        // list ready.
        viewModel.register()

        updateViews()
    }

    private fun launchUsageHistoryActivity() {
        // With an empty adapter list, a tap on the button does nothing.
        if (toolDataUsageHistoryAdapter.toolDataViewModelList.isNotEmpty()) {
            // Opens the tool's usage history screen, as the history click listener does.
            UsageHistoryClickListener(this, 0).onClick(viewAllButton)
        }
    }

    /**
     * The retry icon's click only logs an analytics event. If the tool has no connected model, or
     * no product matches its productId, nothing is logged.
     */
    open fun logRefreshEvent() {
        if (viewModel.tool.connectedToolModel != null) {
            viewModel.getProductAt(viewModel.tool.connectedToolModel.productId)?.let { product ->
                analyticsLogger.logEvent(
                    DispatchingHandler(AnalyticsCategoryType.S, "View Tool Usage"),
                    KindedFactory("PDP", 0, product.productColor, "Refresh"),
                    q2_2(product.serverId.toString(), product.productName, null, null), true)
            }
        }
    }

    open fun setLoadingVisibility(visibility: Int, isLoading: Boolean) {
        // Every UI helper posts through activity; once the fragment is detached, activity is null
        // and the update is dropped.
        activity?.runOnUiThread(UsageHistoryVisibilityTask(visibility, 1, this, isLoading))
    }

    open fun updateProgress(progress: Int) {
        // The Int overload is selected by setProgressVisibility; it posts a VisibilityRunnable,
        // unlike the Float overload below.
        activity?.runOnUiThread(VisibilityRunnable(this, progress, 1))
    }

    fun showProgress(progressVisibility: Int) {
        // Uses the same runnable class as updateProgress(Int), with a different int argument.
        activity?.runOnUiThread(VisibilityRunnable(this, progressVisibility, 0))
    }

    fun refreshUi() {
        // Uses the same runnable class as updateViews, with a different int argument.
        activity?.runOnUiThread(UsageRefreshRunnable(this, 4))
    }

    open fun updateViews() {
        activity?.runOnUiThread(UsageRefreshRunnable(this, 0))
    }

    // The names UsageSyncListener and ViewUpdateRunnable know these views and calls by.
    val emptyMessageView: TextView get() = centerMessage
    /**
     * Reading any of these getters before its backing lateinit is set throws
     * UninitializedPropertyAccessException; cloudSyncService is set only when the arguments hold
     * the tool.
     */
    val mCloudSyncServiceInterface: CloudSyncServicePostLollipop get() = cloudSyncService
    val syncCompleteView: ImageView get() = syncCompletedIcon
    val mTxtEstimatedTimeRemaining: TextView get() = estimatedTimeText
    val mContainerCircleProgress: View get() = progressContainer

    /**
     * Delegates to showProgress, so the change is posted to the UI thread.
     */
    fun setSyncButtonVisibility(visibility: Int) = showProgress(visibility)

    /**
     * An Int argument resolves to updateProgress(Int), not the Float overload, so this posts a
     * runnable instead of setting the progress.
     */
    fun setProgressVisibility(visibility: Int) = updateProgress(visibility)

    /** Shows how far the download from the tool has come, in percent. */
    fun updateProgress(percentage: Float) {
        // Unlike the other helpers, this is not posted to the UI thread, so callers must already
        // be on it, and downloadProgress must be bound.
        downloadProgress.setProgress(percentage)
    }
}
