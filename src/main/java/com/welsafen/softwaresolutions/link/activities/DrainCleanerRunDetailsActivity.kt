/*
 * Shows one recorded drain-cleaner run: onCreate looks up the stored tool data named by the
 * intent, parses its JSON document into a run, and formats date, start time, runtime and the
 * maximum distance passed in the intent into a Compose parameter list. A WebView loads the asset
 * script for the registered tool, and two text fields show and edit the job title and notes
 * through the shared ToolDescriptionsViewModel. The share menu items build Rx chains of mapper
 * steps on the content or WebView and deliver the result to ShareGraphObserver. The views are
 * bound in onCreate, so any method that touches them relies on onCreate having run first.
 */
package com.welsafen.softwaresolutions.link.activities

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.q2_2
import androidx.cardview.widget.CardView
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import com.google.gson.Gson
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.composables.drawToolParameterList
import com.welsafen.softwaresolutions.link.customViews.EditTextClearable
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler as AnalyticsCategory
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.managers.UserDescriptionSaver
import com.welsafen.softwaresolutions.link.model.DrainCleanerRun
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.USER_RECORDED_RUN_TYPE
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolDescriptionsViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel
import compat.ContextColorHelper
import app.emoji.KindedFactory as Label
import io.reactivex.rxjava3.schedulers.e_2
import kotlin.jvm.internal.Ref
import java.sql.SQLException
import java.util.concurrent.TimeUnit
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import io.reactivex.rxjava3.core.Observable as BleObservable
import app.link.repository.UserDescriptionRepository
import schedulers.SchedulerProvider

/**
 * Most state lives in the shared viewModel, which is built in onCreate before any intent data is
 * read, so every later step can write into it.
 */
class DrainCleanerRunDetailsActivity : SessionActivity() {

    /**
     * When true, setupParametersValue leaves out the runtime row; the share action sets it before
     * rebuilding the list.
     */
    var hideRuntime = false

    companion object {
        /**
         * Passed as the flag argument of the analytics label in logShareEvent, its only use here.
         */
        const val DEFAULT_FLAG = 0

    }

    override
    /**
     * Returns the current tool data to the caller under "EXTRA_TOOL_DATA" with RESULT_OK, even
     * when no record was found and toolData is unset.
     */
    fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("EXTRA_TOOL_DATA", viewModel.toolData)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Rebuilds the whole parameter list from viewModel.runViewModel and replaces the Compose
     * content, so calling it again after changing hideRuntime redraws the list. Nothing is drawn
     * when runViewModel is null.
     */
    fun setupParametersValue() {
        viewModel.runViewModel?.let {

            val parametersViewModels = ArrayList<ToolParameterViewModel>()
            val dateText: String = LinkUtils.getLocalizedResources(this).getString(R.string.date)
            parametersViewModels.add(ToolParameterViewModel(dateText, it.date!!))

            val startTimeLabel: String = LinkUtils.getLocalizedResources(this).getString(R.string.start_time)
            // The formatted start time is split at spaces into value and unit: "3:45 PM" becomes
            // value "3:45" and suffix " PM". This relies on the "h:mm a" format written in
            // onCreate.
            val startTimeWithUnit = it.startTimestamp?.split(" ")
            parametersViewModels.add(ToolParameterViewModel(startTimeLabel, startTimeWithUnit!![0], " ${startTimeWithUnit[1]}", null))

            if (!hideRuntime) {
                val totalRuntimeLabel: String = LinkUtils.getLocalizedResources(this).getString(R.string.runtime)
                // totalRuntime is written in onCreate as the formatted duration followed by " h",
                // so index 1 is expected to hold the "h" unit.
                val totalRuntimeWithUnit = it.totalRuntime?.split(" ")
                parametersViewModels.add(ToolParameterViewModel(totalRuntimeLabel, totalRuntimeWithUnit!![0], " ${totalRuntimeWithUnit[1]}", null))
            }

            val maxDistanceValue: String = LinkUtils.getLocalizedResources(this).getString(R.string.max_distance)
            val maxDistanceWithUnit = it.maxDistance?.split(" ")
            // Unlike the other rows, the unit is optional: "12 m" gives "12" and " m", while "12"
            // or an empty extra gives the value and a lone space.
            parametersViewModels.add(ToolParameterViewModel(maxDistanceValue, maxDistanceWithUnit!![0], " ${maxDistanceWithUnit.getOrElse(1) { "" }}", null))

            // A new ArrayList copy is handed to the composable, so later edits to
            // parametersViewModels do not reach the drawn list.
            mComposeView.setContent {
                MaterialTheme {
                    drawToolParameterList(ArrayList(parametersViewModels))
                }
            }
        }
    }

    override
    /**
     * The steps run in a fixed order: dependencies are wired, intent extras are read into the view
     * model, views are bound, and only then are the parameter list, WebView, text fields and badge
     * filled, since each of these reads the lateinit views.
     */
    fun onCreate(previousState: Bundle?) {
        super.onCreate(previousState)

        val component = ToolboxApplication.component.apply {
            this@DrainCleanerRunDetailsActivity.accountManager = createAccountManager()
            this@DrainCleanerRunDetailsActivity.cloudSyncService = CloudSyncServicePostLollipop()

        }
        // The component's app-module delegate is cast to ToolboxApplication and passed to the view
        // model, which later uses it to load asset scripts.
        val application = component.appModule.delegate as ToolboxApplication
        val statusRepository = component.createStatusRepository()
        val storageHelper = component.createDatabaseHelper()
        val descriptionRepository = UserDescriptionRepository(storageHelper)
        val descriptionSaver = UserDescriptionSaver(descriptionRepository)
        val syncController = component.createSyncController()
        val preferencesManager = component.createSettingsStore()
        val deviceSession = component.createDeviceSession()

        this.viewModel = ToolDescriptionsViewModel(application, statusRepository, descriptionSaver, deviceSession, syncController, preferencesManager)
        this.mAnalyticsLogger = component.analyticsTrackerProvider.get() as AnalyticsTracker

        intent?.let { intent ->

            if (intent.hasExtra("EXTRA_TOOL_DATA_ID")) {
                // The default of -1 applies only when the extra holds no int, because hasExtra was
                // checked first. The lookup result may still be null, which leaves
                // viewModel.toolData as it was.
                val id = intent.getIntExtra("EXTRA_TOOL_DATA_ID", -1)
                val maxDistance = intent.getStringExtra("EXTRA_MAX_DISTANCE") ?: ""

                val toolData = viewModel.toolManager.findById(id)

                toolData?.let { viewModel.toolData = it }

                viewModel.toolData?.also { toolData ->

                    val registeredBleGenericTool = toolData.registeredBleGenericTool
                    // The document is parsed as a DrainCleanerRun only when the tool data carries
                    // a registered BLE tool whose model GenericToolType accepts as a drain
                    // cleaner.
                    val jsonObject = (if (registeredBleGenericTool != null && GenericToolType.isDrainCleanerTool(registeredBleGenericTool.connectedToolModel)) {
                        Gson().fromJson(toolData.document, DrainCleanerRun::class.java)
                    } else {
                        Any()
                    }) as DrainCleanerRun

                    val drainCleanerRunViewModel = DrainCleanerRunViewModel(jsonObject, toolData)

                    viewModel.runViewModel = drainCleanerRunViewModel

                    val startTimestampFormatter = DateTimeFormat.forPattern("h:mm a")
                    val dateFormatter = DateTimeFormat.forPattern("MMM dd, yyy")
                    val formatter = ISODateTimeFormat.dateTimeParser();
                    // Both stored timestamps are parsed with the ISO parser, so the run document
                    // must hold ISO-8601 strings for startTimestamp and stopTimestamp.
                    val startTimestamp = formatter.parseDateTime(drainCleanerRunViewModel.mDrainCleanerRun!!.startTimestamp)
                    val endTimestamp = formatter.parseDateTime(drainCleanerRunViewModel.mDrainCleanerRun!!.stopTimestamp)
                    drainCleanerRunViewModel.startTimestamp = startTimestampFormatter.print(startTimestamp)
                    drainCleanerRunViewModel.date = dateFormatter.print(startTimestamp)
                    // The duration is converted to whole seconds before formatting: a run from
                    // 10:00:00 to 11:30:00 gives 5400000 ms, so 5400 is passed to
                    // formatHoursMinutes, and " h" is appended to the result.
                    drainCleanerRunViewModel.totalRuntime = "%s h".format(LinkUtils.formatHoursMinutes((endTimestamp.millis - startTimestamp.millis) / 1000))
                    // The maximum distance comes from the intent, not from the parsed run, and
                    // defaults to an empty string.
                    drainCleanerRunViewModel.maxDistance = maxDistance
                }
            }

            if (intent.hasExtra("EXTRA_REGISTERED_BLE_GENERIC_TOOL")) {
                // This tool is read separately from the tool data above. It alone drives the
                // WebView script, the captured-by product name and the analytics product lookup.
                val tool = intent.getSerializableExtra("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool
                viewModel.registeredTool = tool
            }
        }

        setContentView(R.layout.activity_drain_cleaner_run_details)

        // Each lookup is asserted non-null, so the layout must contain every one of these ids.
        mToolbar = findViewById<Toolbar>(R.id.toolbar)!!
        mWebView = findViewById<WebView>(R.id.web_view)!!
        mImgPlaceholder = findViewById<View>(R.id.img_placeholder)!!
        mComposeView = findViewById<ComposeView>(R.id.compose_view)!!
        mEdtJobName = findViewById<EditTextClearable>(R.id.edt_job_name)!!
        mEdtNote = findViewById<EditTextClearable>(R.id.edt_notes)!!
        mCardViewTitle = findViewById<CardView>(R.id.cardview_title)!!
        mCardViewNotes = findViewById<CardView>(R.id.cardview_notes)!!

        mCardViewParameters = findViewById<CardView>(R.id.cardview_parameters)!!
        mCardViewGraph = findViewById<CardView>(R.id.cardview_graph)!!

        mContainerContent = findViewById<View>(R.id.container_content)!!
        mContainerLoading = findViewById<View>(R.id.container_loading)!!
        mContainerNotes = findViewById<View>(R.id.container_notes)!!

        mCapturedByTextView = findViewById<TextView>(R.id.captured_by)!!
        mTxtRunType = findViewById<TextView>(R.id.txt_run_type)!!

        setSupportActionBar(mToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)

            title = LinkUtils.getLocalizedResources(this@DrainCleanerRunDetailsActivity).getString(R.string.details)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
        supportActionBar!!.elevation = 0f

        // The list is built here, after mComposeView is bound. Calling it earlier would hit an
        // uninitialised lateinit property.
        setupParametersValue()
        mWebView.settings.javaScriptEnabled = true
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The WebView starts fully transparent behind a visible placeholder.
        mWebView.alpha = 0f
        mImgPlaceholder.visibility = View.VISIBLE
        mWebView.webViewClient = DrainCleanerWebViewClient(this, 0)

        val html = viewModel.registeredTool?.let { registeredTool ->
            ToolAssetManager.loadAssetScript(viewModel.application, registeredTool.connectedToolModel)

        } ?: ""
        // The encoding argument "base64" means the script string must already be base64-encoded.
        // Without a registered tool an empty page is loaded.
        mWebView.loadData(html, "text/html; charset=utf-8", "base64");

        // The stored title and note are written into the fields before their watchers are
        // attached, so the initial setText calls do not reach DocumentTextWatcher.
        viewModel.hostActivity = DrainCleanerGraphMapper(this, 0)
        // set job title and notes
        viewModel.getTitleDescription().document?.let { text ->
            mEdtJobName.setText(text)
        }

        // Watcher tag 1 is attached to the job name and tag 0 to the note.
        mEdtJobName.addTextChangedListener(DocumentTextWatcher(this, 1))

        viewModel.getNoteDescription().document?.let { text ->
            mEdtNote.setText(text)
        }

        mEdtNote.addTextChangedListener(DocumentTextWatcher(this, 0))

        // captured by xxx
        val capturedBy = LinkUtils.getLocalizedResources(this).getString(R.string.captured_by)
        // productName stays empty when there is no registered tool, no matching product, or the
        // lookup throws SQLException. The label then reads as the captured-by text followed by a
        // trailing space.
        var productName: String? = ""
        try {
            viewModel.registeredTool?.let { viewModel.preferencesManager.findProductByServerId(it.connectedToolModel.productId) }?.also { product ->
                productName = product.productName
            }
        } catch (exception: SQLException) {
            exception.printStackTrace()
        }
        mCapturedByTextView.text = String.format("%s %s", capturedBy, productName ?: "")

        // Only a run whose runType equals USER_RECORDED_RUN_TYPE gets the user-recorded badge. A
        // missing run or any other type falls through to auto-recorded.
        if (viewModel.runViewModel?.mDrainCleanerRun != null && viewModel.runViewModel?.mDrainCleanerRun!!.runType == USER_RECORDED_RUN_TYPE) {
            mTxtRunType.text = getString(R.string.user_recorded)
            mTxtRunType.background = ContextColorHelper.getDrawable(this, R.drawable.bg_user_recorded_run)
        } else {
            mTxtRunType.text = getString(R.string.auto_recorded)
            mTxtRunType.background = ContextColorHelper.getDrawable(this, R.drawable.bg_auto_recorded_run)
        }
    }

    override
    /**
     * Inflates the menu with plain share disabled and share-to-connect enabled, and returns true
     * so the menu is shown.
     */
    fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.drain_cleaner_run_details_activity_menu, menu)

        shareMenuItem = menu.findItem(R.id.ic_share)
        shareToConnectMenuItem = menu.findItem(R.id.ic_share_to_connect)

        shareMenuItem?.isEnabled = false
        shareToConnectMenuItem?.isEnabled = true

        return true
    }

    override
    /**
     * Disposes the history subscription held by the view model if it is still active, then drops
     * the reference so the finished activity's subscription is not kept.
     */
    fun onDestroy() {
        super.onDestroy()
        viewModel.historyHolder?.apply {
            if (!isDisposed)
                dispose()
        }
        viewModel.historyHolder = null
    }

    override
    /**
     * Every branch, including the handled ones, still returns the superclass result.
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.ic_share -> {
                logShareEvent()
                // The current card and text-field styling is captured before it is stripped, so
                // the CardLayoutUpdater passed to doFinally can restore it. doFinally runs whether
                // the chain completes, fails or is disposed.
                val cardViewTitleElevation = mCardViewTitle.elevation
                val cardViewTitleBackground = mCardViewTitle.cardBackgroundColor
                val edtStartPadding = mEdtJobName.paddingStart
                val edtEndPadding = mEdtJobName.paddingEnd
                val edtTopPadding = mEdtJobName.paddingTop
                val edtBottomPadding = mEdtJobName.paddingBottom
                // The minimum height is wrapped in a mutable IntRef holder rather than passed as a
                // plain int.
                val edtMinimumHeight = Ref.IntRef().apply {
                    element = mEdtJobName.minimumHeight
                }
                val isClearIconVisible = mEdtJobName.isClearIconVisible
                val isClearIconVisible2 = mEdtNote.isClearIconVisible

                mContainerLoading.visibility = View.VISIBLE
                // The runtime row is dropped from the parameter list before sharing.
                hideRuntime = true
                setupParametersValue()
                mCardViewTitle.cardElevation = 0f
                mCardViewParameters.cardElevation = 0f
                mCardViewGraph.cardElevation = 0f
                mCardViewNotes.cardElevation = 0f
                mCardViewTitle.setCardBackgroundColor(null)
                mCardViewNotes.setCardBackgroundColor(null)
                mEdtJobName.setPadding(0, 0, 0, 0)
                mEdtNote.setPadding(0, 0, 0, 0)
                mEdtJobName.clearFocus()
                mEdtNote.clearFocus()
                mEdtJobName.setTypeface(null, Typeface.BOLD)
                mEdtJobName.minimumHeight = 0
                mEdtNote.minimumHeight = 0
                // An empty title hides the whole title card, and empty notes hide the notes
                // container, so blank sections are left out of the shared content.
                mEdtJobName.text?.let { text ->
                    if (text.length == 0) {
                        mCardViewTitle.visibility = View.GONE
                    }
                }

                mEdtNote.text?.let { text ->
                    if (text.length == 0) {
                        mContainerNotes.visibility = View.GONE
                    }
                }

                mContainerContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                // The content container is emitted after a 1000 ms delay, then passed through
                // mapper steps tagged 1 and 2 in order. concatMap keeps each stage's outputs in
                // sequence. Results are observed on the main thread and handed to
                // ShareGraphObserver tag 0.
                BleObservable.just(mContainerContent)
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .concatMap(DrainCleanerGraphMapper(this, 1))
                        .concatMap(DrainCleanerGraphMapper(this, 2))
                        .subscribeOn(e_2.b)
                        .observeOn(SchedulerProvider.mainThread())
                        .doFinally(
                                CardLayoutUpdater(
                                        this,
                                        cardViewTitleElevation,
                                        cardViewTitleBackground,
                                        edtStartPadding,
                                        edtEndPadding,
                                        edtTopPadding,
                                        edtBottomPadding,
                                        edtMinimumHeight,
                                        isClearIconVisible,
                                        isClearIconVisible2
                                )
                        )
                        .subscribe(ShareGraphObserver(this, 0))
            }

            R.id.ic_share_to_connect -> {
                logShareEvent()
                // Share-to-connect needs the companion app package to be installed. Without it,
                // its product page from resources is opened instead.
                if (LinkUtils.isPackageInstalled(packageManager, "com.welsafen.softwaresolutions.connect")) {
                    // The timestamp uses the 17-digit "yyyyMMddHHmmssSSS" pattern, giving
                    // millisecond precision. It is stored in shareTimestamp before the chain
                    // starts.
                    shareTimestamp = timestampFormatter.print(System.currentTimeMillis())
                    // The WebView, not the whole content container, feeds mapper tags 3 and 4,
                    // then GraphFileToShareData, then mapper tag 5, before ShareGraphObserver tag
                    // 1.
                    BleObservable.just(mWebView)
                            .concatMap(DrainCleanerGraphMapper(this, 3))
                            .concatMap(DrainCleanerGraphMapper(this, 4))
                            .concatMap(GraphFileToShareData)
                            .concatMap(DrainCleanerGraphMapper(this, 5))
                            .subscribeOn(e_2.b)
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(ShareGraphObserver(this, 1))
                } else {
                    val url = getString(R.string.welsafen_connect_pdp_page)
                    // The failure is caught and printed, for example when no installed app can
                    // handle the URL, so the tap simply does nothing.
                    try {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(url)
                        startActivity(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override
    /**
     * On API 23 and above the status bar is switched to light mode and the navigation bar is
     * themed white. Assigning systemUiVisibility replaces any flags set earlier rather than adding
     * to them.
     */
    fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            applyNavigationBarTheme(this, ContextColorHelper.getColor(this, R.color.white))
        }
    }

    /**
     * Logs a share click only when a registered tool exists and its product can be found by server
     * id. A null result or an SQLException skips the event.
     */
    private fun logShareEvent() {
        viewModel.registeredTool?.also { registeredTool ->
            var product: Product? = null

            try {
                product = viewModel.preferencesManager.findProductByServerId(registeredTool.connectedToolModel.productId)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            product ?: return

            // The event carries the product colour in the label and the product server id and name
            // in the third argument; the final true is passed through to logEvent.
            mAnalyticsLogger.logEvent(AnalyticsCategory(AnalyticsCategoryType.SHARE, "Share Run Details", 14),
                    Label("Run Details", DEFAULT_FLAG, product.productColor, "Share-Click"),
                    q2_2(product.serverId.toString(), product.productName, null, null, 16), true)
        }
    }

    /**
     * These views are bound once in onCreate after setContentView. Reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mToolbar: Toolbar
    lateinit var mWebView: WebView
    lateinit var mImgPlaceholder: View
    lateinit var mComposeView: ComposeView
    lateinit var mEdtJobName: EditTextClearable
    lateinit var mEdtNote: EditTextClearable
    lateinit var mCardViewTitle: CardView
    lateinit var mCardViewParameters: CardView
    lateinit var mCardViewGraph: CardView
    lateinit var mCardViewNotes: CardView
    lateinit var mContainerContent: View
    lateinit var mContainerLoading: View
    lateinit var mContainerNotes: View
    lateinit var mCapturedByTextView: TextView
    lateinit var mTxtRunType: TextView
    /**
     * Both items stay null until onCreateOptionsMenu runs.
     */
    var shareMenuItem: android.view.MenuItem? = null
    var shareToConnectMenuItem: android.view.MenuItem? = null

    lateinit var viewModel: ToolDescriptionsViewModel
    lateinit var mAnalyticsLogger: AnalyticsTracker

    /**
     * Empty until a share-to-connect action stamps it with timestampFormatter.
     */
    var shareTimestamp = ""
    val timestampFormatter = DateTimeFormat.forPattern("yyyyMMddHHmmssSSS")
}
