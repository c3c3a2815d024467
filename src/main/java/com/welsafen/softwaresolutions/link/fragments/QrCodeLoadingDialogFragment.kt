/*
 * Shows a bottom sheet that turns a scanned QR code's UUID into product details, looks for the
 * matching Bluetooth tool with a foreground scan, and then opens either an existing product
 * registration or the tool editing screen. onCreate builds the view model and registers a receiver
 * for Bluetooth and location changes. onViewCreated wires the view model's callbacks, builds two
 * wait dialogs and starts the UUID request, whose result goes to a SwitchingObserver. The sheet
 * switches between the QR identifier container and the connected-tool container, and hiding the
 * first starts the scan. The single live scan subscription is kept in viewModel.scanObserver;
 * startToolScan, hideScanningAnimation and onDismiss each dispose and clear it.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.q2_2
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.MainTabsCallback
import com.welsafen.softwaresolutions.link.activities.SwitchingObserver
import com.welsafen.softwaresolutions.link.broadcastReceiver.BluetoothAndLocationBroadcastReceiver
import com.welsafen.softwaresolutions.link.customViews.BleScanningPulseAnimation
import com.welsafen.softwaresolutions.link.dal.remote.ApiHolder
import com.welsafen.softwaresolutions.link.interfaces.`BLEScanner$ScanMode` as ScanMode
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler as AnalyticsEvent
import com.welsafen.softwaresolutions.link.managers.BleToolMatcher
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ProductViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ScanFinallyAction
import com.welsafen.softwaresolutions.link.viewmodels.ScanObserver
import com.welsafen.softwaresolutions.link.webservices.dto.QrCodeDetailsDTO
import com.squareup.picasso.Picasso

import app.emoji.KindedFactory as ScreenInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import app.ble.ProductRegistrationLauncher
import analytics.AnalyticsTracker

import java.io.File
import java.sql.SQLException

/**
 * Most fields are lateinit and are set in onCreate or onViewCreated, so any method that reads them
 * before those run throws UninitializedPropertyAccessException.
 */
class QrCodeLoadingDialogFragment : BottomSheetDialogFragment() {
    /**
     * Read from the EXTRA_QR_CODE_UUID argument in onCreate. While it is null, onViewCreated sends
     * no product request and handleRegistrationLookup logs no analytics event.
     */
    var qrCodeUuid: String? = null
    /**
     * Set to requireContext() in onCreate. isLocationEnabled, openEditToolActivity and
     * handleRegistrationLookup cast it to Activity, so the host context must be an Activity.
     */
    lateinit var mContext: Context
    private lateinit var bluetoothReceiver: BluetoothAndLocationBroadcastReceiver
    /**
     * Lets showConnectedTool wait one second only once. The delayed runnable clears it before
     * calling again, so the second call goes straight to showing the tool.
     */
    private var showScanAnimation: Boolean = true

    lateinit var viewModel: ProductViewModel
    private lateinit var picasso: Picasso
    private lateinit var analyticsLogger: AnalyticsTracker
    private lateinit var cloudSyncService: CloudSyncServicePostLollipop
    /**
     * Optional. When it is set, onDismiss calls awaitTabsReady(true) on its activity.
     */
    var hostActivity: MainTabsCallback? = null
    /**
     * Must be assigned before openEditToolActivity runs, because that method starts this class.
     */
    lateinit var editToolActivityClass: Class<*>

    private lateinit var qrIdentifierContainer: View
    private lateinit var connectedToolScannerContainer: View
    lateinit var mScanningTxtContainer: View
    private lateinit var toolName: TextView
    private lateinit var toolIcon: ImageView

    lateinit var mAnimationView: BleScanningPulseAnimation
    private lateinit var registrationView: ComposeView

    /**
     * Both wait dialogs are built in onViewCreated with "please wait" text and cannot be cancelled
     * by the user. Only the secondary one is exposed, as mLoadingDialog.
     */
    lateinit var primaryWaitDialog: MaterialDialog
    private lateinit var secondaryWaitDialog: MaterialDialog

    // The names the registration callbacks and the dialog's content know these by: the dialog
    // shown while a picked tool registers, the sync service and the tool editing screen.
    val mLoadingDialog: MaterialDialog get() = secondaryWaitDialog
    val mCloudSyncServiceInterface: CloudSyncServicePostLollipop get() = cloudSyncService
    val mEditToolActivity_: Class<*> get() = editToolActivityClass

    /**
     * Logs the given action under PRODUCT_IDENTIFICATION with the QR code as the only property,
     * plus the current locale code. It passes false as the last flag, while both registration
     * trackers pass true.
     */
    fun logQrCodeEvent(action: String, qrCode: String) {
        val langCode = LinkUtils.localeCode
        val eventProperties = LinkedHashMap<String, String>()
        eventProperties.put("QrCode", qrCode)
        getAnalyticsLogger().logEvent(
            AnalyticsEvent(AnalyticsCategoryType.PRODUCT_IDENTIFICATION, action, 14),
            ScreenInfo("QR Code Pop-Up", 0, null, "Product-Identification"),
            q2_2(null, null, langCode, eventProperties, 16),
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate((savedInstanceState))
        // mContext has to be set first, because Picasso and the receiver registration below both
        // use it.
        mContext = requireContext()
        val component = ToolboxApplication.component
        analyticsLogger = component.settingsProvider.get() as AnalyticsTracker
        cloudSyncService = CloudSyncServicePostLollipop()
        viewModel = ProductViewModel(
            component.createUploadQueue(),
            q2_2(
                ApiHolder(component.createApiService()),
                component.createToolManager(),
                component.createSettingsStore(),
                component.createDeviceSession(),
                8
            ),
            component.createSettingsStore(),
            component.createDeviceScanner(),
            component.createCalibrationStore(),
        )
        // If the argument bundle or the extra is missing, qrCodeUuid keeps its initial null.
        arguments?.apply {
            getString("EXTRA_QR_CODE_UUID")?.apply {
                qrCodeUuid = this
            }
        }

        picasso = Picasso.Builder(mContext.applicationContext).build()
        bluetoothReceiver = BluetoothAndLocationBroadcastReceiver()
        // The receiver reports to a RegistrationCallbacks wrapping this fragment, the same kind of
        // object that onViewCreated assigns to viewModel.scanFragment.
        bluetoothReceiver.listener = RegistrationCallbacks(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        // Registered here and unregistered in onDestroy, so each fragment instance registers and
        // unregisters exactly once.
        mContext.registerReceiver(bluetoothReceiver, intentFilter)
    }

    /**
     * Each time the dialog is shown, the sheet is forced fully expanded and made non-draggable, so
     * it cannot be dragged down. The close button calls dismiss().
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            bottomSheet?.let { sheet ->
                BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                BottomSheetBehavior.from(sheet).isDraggable = false
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_qr_code_loading, parent, false)
    }

    override fun onDestroy() {
        // Undoes the registration made in onCreate and shuts down the Picasso instance built there
        // for this fragment only.
        mContext.unregisterReceiver(bluetoothReceiver)
        picasso.shutdown()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The observer is disposed (the shared scan goes on for My Tools). Clearing the field lets a later
        // startToolScan create a fresh observer. Tabs on the host are re-enabled.
        viewModel.scanObserver?.dispose()
        viewModel.scanObserver = null
        hostActivity?.let { it.activity.awaitTabsReady(true) }
    }

    override fun onResume() {
        super.onResume()
        // qrIdentifierContainer is GONE only after setQrIdentifierVisible(false). A return to this
        // screen while the connected-tool container is showing therefore restarts the scan, while
        // the QR identifier stage does not.
        if (qrIdentifierContainer.visibility == View.GONE) {
            startToolScan()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! turns a missing view into a NullPointerException here, not later when the field
        // is used.
        qrIdentifierContainer = view.findViewById(R.id.qr_identifier_container)!!
        connectedToolScannerContainer = view.findViewById(R.id.connected_tool_scanner_container)!!
        mScanningTxtContainer = view.findViewById(R.id.scanning_txt_container)!!
        mAnimationView = view.findViewById(R.id.ble_scanning_pulse_animation_view)!!
        registrationView = view.findViewById(R.id.registration_view)!!
        toolName = view.findViewById(R.id.txt_tool_name)!!
        toolIcon = view.findViewById(R.id.tool_icon)!!
        registrationView.setContent {
            QrCodeLoadingDialogContent(this@QrCodeLoadingDialogFragment)()
        }
        // Both objects hold this fragment, so the view model's scan and registration results call
        // back into it.
        viewModel.scanFragment = RegistrationCallbacks(this)
        viewModel.callback = DelegatingCallback(this, 4)

        val builder = MaterialDialog.Builder(mContext)
        builder.content(LinkUtils.getLocalizedResources(mContext).getString(R.string.please_wait))
            .progress(false, 0)
            .cancelable(false)
        primaryWaitDialog = builder.build()
        if (primaryWaitDialog.window != null) {
            // The window background is swapped for the white rounded drawable only when the dialog
            // has a window.
            primaryWaitDialog.window!!.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.bg_white_rounded_no_stroke
                )
            )
        }
        val builder2 = MaterialDialog.Builder(mContext)
        builder2.progress(false, 1)
            .cancelable(false)
            .content(LinkUtils.getLocalizedResources(mContext).getString(R.string.please_wait))
        secondaryWaitDialog = builder2.build()
        if (secondaryWaitDialog.window != null) {
            secondaryWaitDialog.window!!.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.bg_white_rounded_no_stroke
                )
            )
        }

        // The sheet starts on the QR identifier. Only the false branch of setQrIdentifierVisible
        // starts a scan, so no scan starts here.
        setQrIdentifierVisible(true)

        val btnClose = view.findViewById<ImageView>(R.id.btn_close)
        btnClose.setOnClickListener { dismiss() }

        val mTransparentOverlay = view.findViewById<View>(R.id.transparent_overlay)

        val container = view.findViewById<View>(R.id.container_transparent_overlay)
        // The posted block runs after layout, when container.height has been measured. Read before
        // layout, it would usually be 0. The overlay is then resized to cover the container.
        container.post {
            mTransparentOverlay.layoutParams.height = container.height
            mTransparentOverlay.requestLayout()
        }
        qrCodeUuid?.apply {
            // Taken once, before the request, and handed to the second map step, so retries of the
            // request do not change it.
            val registrationTimestamp = System.currentTimeMillis()
            val repository = viewModel.qrCodeRepository
            val productDetailsByQrCodeUUID: Observable<QrCodeDetailsDTO> =
                (repository.d as ApiHolder).apiService.getApi().getProductDetailsByQrCodeUUID(this)
            // The chain maps the DTO, retries through the account manager's retryHandler, maps
            // again with the timestamp, runs the request on the io scheduler and delivers results
            // on the main thread.
            productDetailsByQrCodeUUID.map(FragmentActionHandler(repository, 24))
                .retryWhen((repository.e as AccountManager).retryHandler)
                .map(androidx.compose.foundation.lazy.layout.a_2(registrationTimestamp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SwitchingObserver(this@QrCodeLoadingDialogFragment, this))
        }
    }

    val isLocationEnabled: Boolean
        get() {
            var location_enable = false
            // From API 23 on, only the GPS provider is checked. Below that,
            // Settings.Secure.LOCATION_MODE is read and any mode other than OFF counts as enabled.
            // An exception on the first path or a missing setting on the second falls through to
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val manager =
                    (mContext as Activity).getSystemService(Context.LOCATION_SERVICE) as LocationManager
                try {
                    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } catch (ignore: Exception) {
                }
            } else {
                try {
                    val locationMode =
                        Settings.Secure.getInt((mContext as Activity).contentResolver, Settings.Secure.LOCATION_MODE)
                    return locationMode != Settings.Secure.LOCATION_MODE_OFF
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }
            }
            return location_enable
        }

    fun startToolScan() {
        // an IllegalStateException while checking does not prevent the scan
        val canScan = try {
            // On API 31 and up, both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted; on
            // every level fine location must be granted, and Bluetooth and location must be on.
            // For example, on Android 12 with scan granted but connect denied, canScan is false
            // and the method only hides the animation.
            !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    (ContextCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(
                                mContext,
                                Manifest.permission.BLUETOOTH_SCAN
                            ) != PackageManager.PERMISSION_GRANTED)) &&
                    // do separate permission check for the variation of location permission.
                    ContextCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                    viewModel.scanManager.isBluetoothEnabled() &&
                    isLocationEnabled
        } catch (illegalStateException: IllegalStateException) {
            true
        }
        if (!canScan) {
            hideScanningAnimation()
            return
        }
        // The animation is shown only if it is not already visible, so the icon is raised just
        // once. The 1 ms post runs the raise on a later turn of the main loop.
        if (mAnimationView.visibility != View.VISIBLE) {
            mScanningTxtContainer.visibility = View.VISIBLE
            mAnimationView.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({ animateToolIcon(true) }, 1)
        }
        // Any earlier scan observer is disposed before a new one subscribes, so at most one scan
        // subscription is live. The scan itself is shared (My Tools' may be running) and goes on.
        viewModel.scanObserver?.dispose()
        viewModel.scanObserver = null

        val currentObserver = viewModel.scanObserver
        if (currentObserver != null && !currentObserver.isDisposed) {
            return
        }
        // The new observer is stored before subscribing, so hideScanningAnimation and onDismiss
        // can dispose it at any time.
        viewModel.scanObserver = ScanObserver(viewModel, 1)
        val connectedTool = viewModel.connectedTool
        val label = viewModel.label
        val mode = ScanMode.FOREGROUND
        val scanManager = viewModel.scanManager
        // One list is made per scan and handed to BleToolMatcher, so every emission of this scan
        // uses the same ArrayList. hasLabel is true only for a non-empty label.
        val results = ArrayList<BLETool>()
        val hasLabel = !LinkUtils.isNullOrEmpty(label)
        // doFinally runs ScanFinallyAction when the scan completes, fails or is disposed, which
        // includes the disposals in this class.
        val scanObservable = scanManager.scanDevices(mode)
            .map(BleToolMatcher(scanManager, connectedTool, label, hasLabel, results))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(ScanFinallyAction(viewModel, 1))
        // The stored observer is cast to DisposableObserver<List<BLETool>> to match the mapped
        // stream.
        scanObservable.subscribe(viewModel.scanObserver as DisposableObserver<List<BLETool>>)
    }

    fun hideScanningAnimation() {
        // Guarded on INVISIBLE so repeated calls don't lower the icon again (the shared scan goes on). The
        // drop is relative, so a second one would push the icon 15 more pixels down.
        if (mAnimationView.visibility != View.INVISIBLE) {
            // Stops only this sheet's subscription. animateToolIcon(false) then shrinks the icon
            // back to scale 1.
            viewModel.scanObserver?.dispose()
            viewModel.scanObserver = null
            animateToolIcon(false)
            mScanningTxtContainer.visibility = View.INVISIBLE
            mAnimationView.visibility = View.INVISIBLE
        }
    }

    /**
     * Raising sets scale 1.15 and moves the icon by -15 px; lowering sets scale 1 and moves it by
     * +15 px. Because the moves are relative, one raise followed by one lower returns to the
     * start: -15 + 15 = 0. Both run for 850 ms after a 50 ms delay.
     */
    fun animateToolIcon(shouldAnimateUp: Boolean) {
        var scale = 1f
        var moveY = 15f
        if (shouldAnimateUp) {
            scale = 1.15f
            moveY = -15f
        }
        ViewCompat.animate(toolIcon)
            .scaleX(scale)
            .scaleY(scale)
            .translationYBy(moveY)
            .setDuration(850)
            .setStartDelay(50)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
        mAnimationView.stopBLEScanningAnimation(shouldAnimateUp)
    }

    fun setQrIdentifierVisible(visibility: Boolean) {
        // true keeps the scanner container INVISIBLE, so it still takes up layout space. false
        // makes the identifier GONE, which is the state onResume checks, and starts a scan right
        // away.
        if (visibility) {
            qrIdentifierContainer.visibility = View.VISIBLE
            connectedToolScannerContainer.visibility = View.INVISIBLE
        } else {
            connectedToolScannerContainer.visibility = View.VISIBLE
            qrIdentifierContainer.visibility = View.GONE
            startToolScan()
        }
    }

    fun showConnectedTool() {
        // The icon is reset to transparent at half size, so each visible call animates it in from
        // the same state.
        toolIcon.alpha = 0f
        toolIcon.scaleX = 0.5f
        toolIcon.scaleY = 0.5f
        viewModel.apply {
            // On the first call for a connected current tool, the work is retried after 1000 ms.
            // The retry finds showScanAnimation false and goes to the else branch.
            if (isCurrentToolConnected(mode) && showScanAnimation) {
                Handler(mContext.mainLooper).postDelayed({
                    showScanAnimation = false
                    showConnectedTool()
                }, 1000)
            } else {
                product?.apply {
                    // The local path wins: when thumbnailLocalUrl is set it is loaded as a File,
                    // otherwise thumbnailUrl is loaded as a URL. If both are null, the icon stays
                    // transparent at half size.
                    val toolImg = thumbnailLocalUrl ?: thumbnailUrl
                    toolImg?.apply {
                        (if (thumbnailLocalUrl != null) picasso.load(File(this)) else picasso.load(this))
                            .into(toolIcon)
                        ViewCompat.animate(toolIcon)
                            .alpha(1f)
                            .setDuration(800)
                            .start()
                        // The fade takes 800 ms. The overshooting grow to scale 1 starts 200 ms in
                        // and runs 600 ms, so both end at about the same time.
                        ViewCompat.animate(toolIcon)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(600)
                            .setStartDelay(200)
                            .setInterpolator(OvershootInterpolator())
                            .start()
                    }
                }
                toolName.text = connectedTool?.productName
                // Switching to the connected-tool container also starts startToolScan.
                setQrIdentifierVisible(false)
            }
        }
    }

    fun loadProductRegistration(): ProductRegistration? {
        // The lookup is by viewModel.mode when label is null or empty, and by mode and serial
        // label otherwise. The product is attached only for a non-zero productId. An SQLException
        // yields null, which callers treat as not found.
        var registration: ProductRegistration? = null
        try {
            viewModel.apply {
                registration =
                    if (LinkUtils.isNullOrEmpty(label)) {
                        registrationRepo.dataAccess.findActiveRegistrationByProductId(mode)
                    } else {
                        registrationRepo.dataAccess.findActiveRegistrationBySerial(mode, label)
                    }
                if (registration != null && registration!!.productId != 0) {
                    registration!!.product = productRepo.getProduct(registration!!.productId)
                }
            }
        } catch (e: SQLException) {
            e.printStackTrace()
            registration = null
        }
        return registration
    }

    fun getAnalyticsLogger(): AnalyticsTracker {
        return analyticsLogger
    }

    fun trackRegistrationFound(
        product: Product,
        uuid: String
    ) {
        try {
            // For example, with 2 active registrations for product.serverId, the property
            // ProductRegistrationsCount is "2". If counting throws SQLException, the whole event
            // is skipped.
            val productRegistrationsCount = viewModel.countActiveRegistrations(product.serverId)
            val langCode = LinkUtils.localeCode
            val eventProperties = LinkedHashMap<String, String>()
            eventProperties.put("QrCode", uuid)
            eventProperties.put("ProductRegistrationsCount", "" + productRegistrationsCount)
            getAnalyticsLogger().logEvent(
                AnalyticsEvent(
                    AnalyticsCategoryType.CATEGORY_PRODUCT,
                    "Register Product From QR Code",
                    14
                ),
                ScreenInfo(
                    "QR Code Pop-Up",
                    0,
                    product.productColor,
                    "ProductRegistration-Found"
                ),
                q2_2(
                    product.serverId.toString(),
                    product.productName,
                    langCode,
                    eventProperties,
                    16
                ),
                true
            )
        } catch (e1: SQLException) {
            e1.printStackTrace()
        }
    }

    fun trackRegistrationNotFound(product: Product, uuid: String) {
        // Logs the same category and event name as trackRegistrationFound, but with the NotFound
        // screen label and no count. An SQLException is not caught here.
        val langCode = LinkUtils.localeCode
        val eventProperties = LinkedHashMap<String, String>()
        eventProperties.put("QrCode", uuid)

        getAnalyticsLogger().logEvent(
            AnalyticsEvent(
                AnalyticsCategoryType.CATEGORY_PRODUCT,
                "Register Product From QR Code",
                14
            ),
            ScreenInfo(
                "QR Code Pop-Up",
                0,
                product.productColor,
                "ProductRegistration-NotFound"
            ),
            q2_2(product.serverId.toString(), product.productName, langCode, eventProperties, 16),
            true
        )
    }

    fun openEditToolActivity(mode: Int, serialNumber: String?) {
        viewModel.apply {
            // viewModel.mode is the product id looked up here. An unknown product shows a
            // one-button "not supported" dialog and launches nothing.
            val product = productRepo.getProduct(mode)
            if (product == null) {
                DialogHelper.createOneButtonDialog(
                    mContext,
                    null,
                    LinkUtils.getLocalizedResources(mContext).getString(R.string.product_is_not_supported),
                    LinkUtils.getLocalizedResources(mContext).getString(R.string.ok),
                    null
                ).show()
            } else {
                val i = Intent(mContext, editToolActivityClass)
                i.putExtra("extraObject", product)
                // The casts pick the String and Serializable putExtra overloads so that null values
                // compile.
                i.putExtra("EXTRA_MODEL", null as String?)
                // EXTRA_SERIAL_NUMBER may be null; handleRegistrationLookup passes the view
                // model's label.
                i.putExtra("EXTRA_COMES_FROM_SATELITTE_APP", true)
                i.putExtra("EXTRA_SERIAL_NUMBER", serialNumber)
                i.putExtra("EXTRA_SATELLITE_APP_NAME", satelliteAppName)
                i.putExtra("extraConnectedToolModel", connectedTool as java.io.Serializable?)
                (mContext as Activity).startActivityForResult(i, 423)
            }
        }
    }

    fun handleRegistrationLookup() {
        try {
            // A found registration opens its details screen, and a missing one opens the editor
            // with the label as serial. Analytics are logged only when both the product and
            // qrCodeUuid exist, but navigation happens either way.
            val productRegistration = loadProductRegistration()
            if (productRegistration != null) {
                viewModel.productRepo.getProduct(viewModel.mode)?.let {
                    qrCodeUuid?.apply {
                        trackRegistrationFound(it, this@apply)
                    }
                }
                ProductRegistrationLauncher.launchDetailsActivity(
                    mContext as Activity,
                    productRegistration,
                    false
                )
            } else {
                viewModel.productRepo.getProduct(viewModel.mode)?.let {
                    qrCodeUuid?.apply {
                        trackRegistrationNotFound(it, this)
                    }
                }
                openEditToolActivity(viewModel.mode, viewModel.label)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /** What ended the product image load that the wait dialog covers: failure is null when it loaded. */
    class SessionState {
        var failure: Throwable? = null
    }

    /**
     * sessionState() always returns this same instance, so whoever records a failure and whoever
     * reads it share one object.
     */
    private val loadingState = SessionState()

    fun sessionState(): SessionState = loadingState

    /** True once the screen went on from the loaded product to its registration. */
    var isProceeding = false

    /**
     * Goes on from the loaded product to its registration, as the lookup does without a load; a Bluetooth tool's setup
     * shows its loaded picture instead, and its scan goes on to the registration.
     */
    fun proceed() {
        // Set before the branch, so both paths mark the screen as proceeding.
        isProceeding = true
        if (viewModel.connectedTool != null) {
            // With a connected tool, the runnable is queued on the animation view, so it runs
            // after pending layout. The registration lookup is not called on this path.
            mAnimationView.post(ScanAnimationRunnable(this, 1))
            return
        }
        handleRegistrationLookup()
    }
}
