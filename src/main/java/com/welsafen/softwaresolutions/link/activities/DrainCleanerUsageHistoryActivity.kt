/*
 * Shows a drain cleaner tool's usage history as a sticky-header list, beside a web view loaded
 * with a script for that tool, and reflects the sync status of runs. onCreate builds a
 * DrainCleanerUsageHistoryViewModel from application component factories and takes the tool from
 * the intent. It then binds the views and wires the list adapter, a scroll listener and the web
 * view client. It also adds a TaggedValue status listener to the sync manager and registers a BLE
 * broadcast receiver with a ToolEventDispatcher. onDataLoaded is the hook that refreshes the list
 * once items arrive. onDestroy removes the status listener, the receiver and its dispatcher and
 * disposes the user run observer, so it must stay paired with onCreate.
 */
package com.welsafen.softwaresolutions.link.activities

import adapters.DrainCleanerHistoryAdapter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.f1_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.customViews.CircleProgress
import com.welsafen.softwaresolutions.link.managers.DrainCleanerRunDataSource
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerUsageHistoryViewModel
import com.welsafen.softwaresolutions.link.viewmodels.TaggedValue
import compat.ContextColorHelper
import decorations.StickyHeaderDecoration
import com.welsafen.softwaresolutions.link.managers.DrainCleanerRunDataSource as SyncRepository
import java.util.Locale

class DrainCleanerUsageHistoryActivity : SessionActivity() {

    /**
     * Guards against registering the broadcast receiver twice; it is set after registration in
     * onCreate and cleared in onDestroy.
     */
    var isReceiverRegistered: Boolean = false
    /**
     * Registered in a property initializer so registration happens during construction, since the
     * Activity Result API requires launchers to be registered before the activity reaches STARTED.
     */
    val activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { _ ->

    }
    lateinit var mOnBleStatusListener: ToolEventDispatcher
    lateinit var locale: Locale

    lateinit var viewModel: DrainCleanerUsageHistoryViewModel
    /** Logs the runs opened from the list (g kind 4), as the run details screen does. */
    val mAnalyticsLogger: analytics.AnalyticsTracker by lazy {
        ToolboxApplication.component.analyticsTrackerProvider.get() as analytics.AnalyticsTracker
    }
    lateinit var mLinearLayoutManager: LinearLayoutManager
    lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver

    //View elements
    lateinit var mDrainCleanerToolDataHistoryAdapter: DrainCleanerHistoryAdapter
    lateinit var mToolbar: Toolbar
    lateinit var mToolDataList: RecyclerView
    lateinit var mWebView: WebView
    lateinit var mContainerProgressLoadingData: View
    lateinit var circleProgress: CircleProgress
    lateinit var containerCircleProgress: View
    lateinit var estimatedTimeRemainingText: TextView
    lateinit var mRetryIcon: ImageView
    lateinit var syncStatus: TextView
    lateinit var progressBar: View
    lateinit var syncRepository: SyncRepository
    lateinit var mStickyHeaderDecoration: StickyHeaderDecoration

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val appComponent = ToolboxApplication.component
        accountManager = appComponent.createAccountManager()
        val applicationModule = appComponent.appModule
        cloudSyncService = CloudSyncServicePostLollipop()
        // Built directly rather than through a ViewModelProvider, so every onCreate, including one
        // after a configuration change, gets a fresh view model with no earlier state.
        viewModel = DrainCleanerUsageHistoryViewModel(
            applicationModule.application as ToolboxApplication,
            appComponent.createStatusRepository(),
            appComponent.createDeviceSession(),
            appComponent.createToolManager(),
            appComponent.drainDataCacheProvider.get() as DrainCleanerRunDataSource,
            appComponent.createSyncController(),
            appComponent.createSettingsStore()
        )
        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()
        syncRepository = appComponent.drainCleanerRunDataSourceProvider.get() as SyncRepository
        //Extract and store intent extra
        val incomingIntent = intent
        if (incomingIntent != null && incomingIntent.hasExtra("EXTRA_REGISTERED_BLE_TOOL")) {
            // An extra of another type fails this cast with ClassCastException; without the extra,
            // viewModel.tool keeps the view model's own value.
            val tool = incomingIntent.getSerializableExtra("EXTRA_REGISTERED_BLE_TOOL") as RegisteredBLEGenericTool
            viewModel.tool = tool
        }
        // Views can only be looked up after setContentView; each !! turns an id missing from the
        // layout into a NullPointerException during creation.
        setContentView(R.layout.activity_drain_cleaner_usage_history)
        //Find views
        mToolbar = findViewById(R.id.toolbar)!!
        mToolDataList = findViewById(R.id.tool_data_list)!!
        mWebView = findViewById(R.id.graph_engine_web_view)!!
        circleProgress = findViewById(R.id.circle_progress)!!
        containerCircleProgress = findViewById(R.id.container_circle_progress)!!
        estimatedTimeRemainingText = findViewById(R.id.txt_estimated_time_remaining)!!
        mRetryIcon = findViewById(R.id.retry_icon)!!
        syncStatus = findViewById(R.id.sync_status)!!
        progressBar = findViewById(R.id.progress_bar)!!
        mContainerProgressLoadingData = findViewById(R.id.container_progress_bar_loading_data)!!

        // settingsManager must be non-null here, and its languageCode becomes the locale kept for
        // this screen.
        locale = Locale(viewModel.settingsManager!!.languageCode)

        //Initialize toolbar
        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = LinkUtils.getLocalizedResources(this).getString(R.string.usage_history)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }

        supportActionBar!!.elevation = 0f

        // onCreate runs on the main thread, so runOnUiThread runs both tasks at once, in this
        // order, before the list and web view are configured.
        runOnUiThread(UsageHistoryVisibilityTask(8, 0, this, false))
        runOnUiThread(UsageHistoryUiTask(this, 1))

        //Set webview javascript enabled
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true

        //Initialize adapters, decoration & layout manager
        val eventCodePressCallback = com.google.common.reflect.g(this, 4)
        mDrainCleanerToolDataHistoryAdapter = DrainCleanerHistoryAdapter(viewModel.itemsList, eventCodePressCallback)
        mStickyHeaderDecoration = StickyHeaderDecoration(mDrainCleanerToolDataHistoryAdapter, false, this)
        mLinearLayoutManager = LinearLayoutManager(this)

        mToolDataList.layoutManager = mLinearLayoutManager
        mToolDataList.addItemDecoration(mStickyHeaderDecoration)
        mToolDataList.adapter = mDrainCleanerToolDataHistoryAdapter

        //Lazy loading scroll listener
        val scrollListener = UsageHistoryScrollListener(this, mLinearLayoutManager)
        mToolDataList.addOnScrollListener(scrollListener)

        // Set view model activity reference for callbacks
        viewModel.activityRef = DrainCleanerUsageHistoryHolder(this)

        //Setup webview
        mWebView.webViewClient = UsageHistoryWebViewClient(this, 0)
        val toolViewModel = viewModel
        val tool = toolViewModel.tool
        // When viewModel.tool is null no script is loaded and the web view gets empty data;
        // otherwise ToolAssetManager supplies the script for the tool's connected model.
        val webViewData = if (tool != null) {
            val connectedToolModel = tool.connectedToolModel
            com.welsafen.softwaresolutions.link.managers.ToolAssetManager.loadAssetScript(toolViewModel.application, connectedToolModel)
        } else {
            null
        }
        // The encoding argument is base64, so the web view decodes the script string as base64
        // before rendering it as UTF-8 HTML.
        mWebView.loadData(webViewData ?: "", "text/html; charset=utf-8", "base64")

        // Listen for sync status changes of the data source
        val statusViewModel = viewModel
        // The same listener instance is kept in flowState so that onDestroy can remove exactly
        // this object from the sync manager's listeners.
        val statusListener = TaggedValue(statusViewModel, 1)
        statusViewModel.flowState = statusListener
        statusViewModel.mDrainCleanerBleSyncManager.listeners.add(statusListener)

        // check if is user generated run on start
        if (viewModel.mDrainCleanerBleSyncManager.subscribed.get()) {
            viewModel.startUserRunSync()
        }

        //Retry icon click listener
        mRetryIcon.setOnClickListener {
            viewModel.startUserRunSync()
        }

        if (!isReceiverRegistered) {
            // The receiver is registered with LocalBroadcastManager, so it only sees these four
            // actions when they are broadcast inside this app's process.
            val filter = f1_2.m(
                "DEVICE_IN_RANGE",
                "DEVICE_OUT_OF_RANGE",
                "STATE_CONNECTED",
                "STATE_DISCONNECTED"
            )
            LocalBroadcastHelper.getInstance(this).registerReceiver(mBLEToolBroadcastReceiver, filter)
            isReceiverRegistered = true
        }

        // The dispatcher is attached only after the receiver is registered, and onDestroy detaches
        // it along with the unregistration.
        mOnBleStatusListener = ToolEventDispatcher(this, 0)

        mBLEToolBroadcastReceiver.addListener(mOnBleStatusListener)
    }

    /**
     * The status listener is removed only if flowState was set, and the user run observer is
     * disposed only if it is still live, then cleared to null in either case.
     */
    override fun onDestroy() {
        super.onDestroy()
        val statusViewModel = viewModel
        val statusListener = statusViewModel.flowState
        val bleSyncManager = statusViewModel.mDrainCleanerBleSyncManager
        if (statusListener != null) {
            bleSyncManager.listeners.remove(statusListener)
        }
        val localBroadcastManager = LocalBroadcastHelper.getInstance(this)
        localBroadcastManager.unregisterReceiver(mBLEToolBroadcastReceiver)
        isReceiverRegistered = false
        mBLEToolBroadcastReceiver.removeListener(mOnBleStatusListener)
        val syncViewModel = viewModel
        val syncObserver = syncViewModel.userRunObserver
        if (syncObserver != null && !syncObserver.isDisposed) {
            syncObserver.dispose()
        }
        syncViewModel.userRunObserver = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home navigates back through onBackPressed, and the superclass result is still returned
        // for every item, home included.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // From API 23 the status bar uses light mode with dark icons and the navigation bar is
        // themed white; assigning the flag replaces any other system UI flags on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            val whiteColor = ContextColorHelper.getColor(this, R.color.white)
            applyNavigationBarTheme(this, whiteColor)
        }
    }

    /**
     * Hides the loading overlay, makes the sticky header decoration recompute its headers, then
     * rebinds every row of the adapter built over viewModel.itemsList.
     */
    fun onDataLoaded() {
        mContainerProgressLoadingData.visibility = View.GONE
        mStickyHeaderDecoration.invalidateHeaders()
        mDrainCleanerToolDataHistoryAdapter.notifyDataSetChanged()
    }

    companion object {
        const val RESOLVE_CONNECTION_REQUEST_CODE = 0
    }
}
