/*
 * Adapts one RxJava observer class to many call sites by switching every callback on an integer
 * mode, with target and extra holding the objects that mode works on. The three-argument
 * constructor lets callers pick any mode. The QR-code constructor fixes mode 1, and the
 * no-argument constructor fixes mode 10 with a one-slot queue and a counter. Modes 0 to 9 drive
 * screens and view models: opening a registration, resolving a scanned QR code, finishing cloud
 * sync jobs, registering tools, logging in, handling a tool connection, searching service centers
 * and saving support documents. Any other mode only buffers stream notifications in the queue and
 * hands errors to the RxJava global handler. Callers must pair each mode with matching target and
 * extra types, since each branch casts them without checks.
 */
package com.welsafen.softwaresolutions.link.activities

import android.app.job.JobParameters
import android.content.Intent

import androidx.appcompat.widget.q2_2

import callbacks.RegistrationCallback as ResultCallback
import com.google.android.gms.maps.model.LatLng
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.fragments.ListRefresher
import com.welsafen.softwaresolutions.link.fragments.InputFragment
import com.welsafen.softwaresolutions.link.fragments.QrCodeLoadingDialogFragment
import com.welsafen.softwaresolutions.link.fragments.ScanAnimationRunnable
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersFragment
import com.welsafen.softwaresolutions.link.fragments.ServiceCenterSearchFragment
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersSearchFragment
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.IntPair
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
import com.welsafen.softwaresolutions.link.managers.AccountManager as UserAccountManager
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.LinkNotification
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.model.QrCodeDetails
import com.welsafen.softwaresolutions.link.model.SupportDocument
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.FlowableMapper as RetryWithDelay
import com.welsafen.softwaresolutions.link.utils.SingleThreadScheduler as SessionHelper
import com.welsafen.softwaresolutions.link.validators.Exceptions.ProductNotSupportedException
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel
import com.welsafen.softwaresolutions.link.viewmodels.BluetoothSpecVersionSaver
import com.welsafen.softwaresolutions.link.viewmodels.ClearFieldTask
import com.welsafen.softwaresolutions.link.viewmodels.AccountSyncViewModel
import com.welsafen.softwaresolutions.link.services.ToolLockingObserver
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationViewModel2
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2
import com.welsafen.softwaresolutions.link.viewmodels.SupportDocumentsViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolDetailViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolObserver
import app.report.ToolStatusReporter as HttpErrorLogger
import errors.ErrorMessageParser
import app.input.ToolUtils
import io.reactivex.rxjava3.observers.DisposableObserver
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastSender
import schedulers.SchedulerProvider
import app.ble.ProductRegistrationLauncher
import io.reactivex.rxjava3.core.Notification as StreamNotification
import app.emoji.KindedFactory as ScreenInfo

import java.sql.SQLException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import retrofit2.HttpException

/**
 * Observer whose callbacks are selected by [mode]; [target] and [extra] hold the objects each mode works on.
 */
class SwitchingObserver : DisposableObserver<Any> {
    /**
     * Second payload, read according to mode. Examples are the QR-code fragment in mode 1, the
     * JobParameters in mode 2, a result callback in modes 3 and 6, the connected BLETool in mode
     * 7, the search text in mode 8, the SupportDocument in mode 9 and the one-slot queue in the
     * default mode.
     */
    @JvmField
    val extra: Any?
    @JvmField
    val target: Any?
    @JvmField
    val mode: Int

    /**
     * Generic constructor. Nothing checks that target and extra fit the casts later made for mode,
     * so a mismatch only fails at the cast in the first callback that reads them.
     */
    constructor(target: Any?, extra: Any?, mode: Int) : super() {
        this.mode = mode
        this.target = target
        this.extra = extra
    }

    /**
     * Sets up the buffering mode. Extra is a queue holding at most one notification, and target is
     * an AtomicInteger starting at 0. With this setup onNext keeps a value notification only after
     * the counter has been set to 1, while terminal notifications are kept regardless.
     */
    constructor() : super() {
        mode = 10
        extra = ArrayBlockingQueue<Any?>(1)
        target = AtomicInteger()
    }

    /**
     * Mode 1 keeps the fragment that shows the loading dialog in extra and the scanned code text
     * in target, which is later used for analytics and error logging.
     */
    constructor(fragment: QrCodeLoadingDialogFragment, qrCode: String) : super() {
        mode = 1
        extra = fragment
        target = qrCode
    }

    /**
     * Only modes 2, 4 and 5 do work on completion. Modes 0, 1, 3 and 6 to 8 are explicit no-ops,
     * and mode 9, 10 or any other value matches no branch and is ignored.
     */
    override fun onComplete() {
        when (mode) {
            0, 1 -> {}
            2 -> {
                // A null JobParameters means there is no job to finish. Otherwise the job is
                // reported done with false, so the system is not asked to reschedule it.
                val jobParameters: JobParameters? = extra as JobParameters?
                if (jobParameters != null) {
                    (target as CloudSyncServicePostLollipop).jobFinished(jobParameters, false)
                }
            }
            3 -> {}
            4 -> {
                // Mode 4 logs in again, using the username read from preferences and the password
                // held in extra.
                val viewModel = target as LoginViewModel
                // A missing username yields null here, and that null is passed on to login
                // unchanged.
                val userName = (viewModel.accountManager as UserAccountManager).appPreferences.preferences
                    .getString("username", null)
                // A login still in flight is not doubled: if the stored observer exists and is not
                // disposed, this completion does nothing.
                val changePasswordObserver = viewModel.refreshObserver as LoginObserver?
                if (changePasswordObserver != null && !changePasswordObserver.isDisposed) {
                    return
                }
                val newPassword = extra as String?
                viewModel.refreshObserver = LoginObserver(userName, newPassword, 1, viewModel)
                // The new LoginObserver is stored on the view model before the chain is built, so
                // the in-flight check above sees it if another completion arrives meanwhile.
                val subscribed = (viewModel.accountManager as UserAccountManager)
                    .login(userName, newPassword).subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                val observed = io.reactivex.rxjava3.internal.operators.completable.h_2(
                    subscribed,
                    SchedulerProvider.mainThread(),
                    0
                )
                val action = ClearFieldTask(viewModel, 1)
                io.reactivex.rxjava3.internal.operators.completable.a_2(observed, action, 1)
                    .c(viewModel.refreshObserver as LoginObserver)
            }
            5 -> {
                // Mode 5 signs in with the credentials held by the AccountViewModel in extra. It
                // first shows a signing-in message on the InputFragment reachable through the
                // progress callback, if one is set.
                val viewModel = target as AccountSyncViewModel
                val callback = viewModel.progress
                if (callback != null) {
                    val loginFragment = callback.d as InputFragment
                    loginFragment.showMessage(
                        LinkUtils.getLocalizedContext(loginFragment.requireContext())
                            .getString(R.string.signing_in)
                    )
                }
                val loginObserver = viewModel.service
                // The sign-in starts only when no earlier ToolLockingObserver is active. The
                // message above is shown even when this check skips the login.
                if (loginObserver == null || loginObserver.isDisposed) {
                    val accountViewModel = extra as AccountViewModel
                    val userName = accountViewModel.getUserName()
                    val password = accountViewModel.getPassword()
                    viewModel.service = ToolLockingObserver(viewModel, accountViewModel, 3)
                    val login = viewModel.settings.login(userName, password)
                    // This action resets service to null, which is the state the check above looks
                    // for before starting another sign-in.
                    val action = io.reactivex.rxjava3.functions.Action { viewModel.service = null }
                    val subscribed = io.reactivex.rxjava3.internal.operators.completable.a_2(login, action, 1)
                        .e(io.reactivex.rxjava3.schedulers.e_2.b)
                    io.reactivex.rxjava3.internal.operators.completable.h_2(
                        subscribed,
                        SchedulerProvider.mainThread(),
                        0
                    ).c(viewModel.service)
                }
            }
            6, 7, 8 -> {}
        }
    }

    /**
     * Each mode turns the failure into user feedback or cleanup. Modes without a branch, including
     * the buffering mode 10, forward the error to the global RxJavaPlugins handler.
     */
    override fun onError(e: Throwable) {
        when (mode) {
            0 -> {
                // Mode 0 treats any failure as a deleted tool and shows a one-button dialog. The
                // DialogClickListener receives this observer and the LinkNotification from extra.
                val mainTabsActivity = target as MainTabsActivity
                val message = LinkUtils.getLocalizedContext(mainTabsActivity)
                    .getString(R.string.this_tool_is_deleted)
                val okLabel = LinkUtils.getLocalizedContext(mainTabsActivity).getString(R.string.ok)
                val notification = extra as LinkNotification
                DialogHelper.createOneButtonDialog(
                    mainTabsActivity,
                    null,
                    message,
                    okLabel,
                    DialogClickListener(this, notification, 1)
                ).show()
            }
            1 -> {
                val fragment = extra as QrCodeLoadingDialogFragment
                val dialog = fragment.dialog
                // The error is shown only while the loading dialog is still on screen. If the
                // dialog is already gone, the failure is ignored.
                if (dialog != null && dialog.isShowing) {
                    fragment.dismiss()
                    val displaySerialErrorMessage: String
                    val eventMessage: String
                    // A ProductNotSupportedException gives the not-supported text. Otherwise, a
                    // localized message containing 404, such as "HTTP 404 Not Found", gives the
                    // cannot-be-identified text. Any other message, including a null one, gives
                    // the generic try-again text.
                    if (e is ProductNotSupportedException) {
                        displaySerialErrorMessage = LinkUtils.getLocalizedContext(fragment.mContext)
                            .getString(R.string.product_is_not_supported)
                        eventMessage = "Product not supported"
                    } else {
                        val localizedMessage = e.localizedMessage
                        if (localizedMessage != null && localizedMessage.contains("404")) {
                            displaySerialErrorMessage = LinkUtils.getLocalizedContext(fragment.mContext)
                                .getString(R.string.this_product_cannot_be_identified)
                        } else {
                            displaySerialErrorMessage = LinkUtils.getLocalizedContext(fragment.mContext)
                                .getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
                        }
                        eventMessage = "Get Product Details From QR Code Failed"
                    }

                    val context = fragment.mContext
                    val okLabel = LinkUtils.getLocalizedContext(context).getString(R.string.ok)
                    // The analytics event is logged before the dialog is shown. Target must be a
                    // non-null String here, or the cast fails.
                    fragment.logQrCodeEvent(eventMessage, target as String)

                    DialogHelper.createOneButtonDialog(
                        context,
                        null,
                        displaySerialErrorMessage,
                        okLabel,
                        null
                    ).show()
                }
            }
            2 -> {
                // Mode 2 broadcasts CLOUD_SYNC_ERROR locally, then finishes the job with true to
                // ask the system to reschedule it.
                e.printStackTrace()
                val i = Intent("CLOUD_SYNC_ERROR")
                val cloudSyncServicePostLollipop = target as CloudSyncServicePostLollipop
                LocalBroadcastSender.getInstance(cloudSyncServicePostLollipop.applicationContext).sendBroadcast(i)
                val jobParameters: JobParameters? = extra as JobParameters?
                if (jobParameters != null) {
                    cloudSyncServicePostLollipop.jobFinished(jobParameters, true)
                }
            }
            3 -> {
                // Mode 3 rolls back the local registration for the failed serial. A record with a
                // server id is marked inactive and unsynchronized and given a new UTC client
                // timestamp. A record without a server id is deleted.
                val viewModel = target as ToolRegistrationViewModel
                try {
                    val productRegistration: ProductRegistration? =
                        viewModel.productRegistrationManager.dataAccess.findActiveRegistrationBySerial(
                            viewModel.registration.productId,
                            viewModel.registration.serialNumber
                        )
                    if (productRegistration != null) {
                        if (productRegistration.hasServerId()) {
                            productRegistration.setSynchronized(false)
                            productRegistration.setActive(false)
                            productRegistration.setClientTimestamp(
                                DateTime.now()
                                    .toDateTime(DateTimeZone.UTC)
                            )
                            viewModel.productRegistrationManager.updateLocal(productRegistration)
                        } else {
                            viewModel.productRegistrationManager.dataAccess.deleteRegistration(productRegistration)
                        }
                    }
                } catch (e2: SQLException) {
                    // A database failure is only printed; the callback below is still told about
                    // the error.
                    e2.printStackTrace()
                }
                // The message depends only on connectivity at this moment, not on the kind of
                // error. Offline gives the no-connection text, and online gives the generic retry
                // text.
                if (!LinkUtils.isNetworkConnected(viewModel.application)) {
                    (extra as ResultCallback).onError(
                        LinkUtils.getLocalizedContext(viewModel.application)
                            .getString(R.string.no_internet_connection_please_check_your_connection_and_try_again)
                    )
                } else {
                    (extra as ResultCallback).onError(
                        LinkUtils.getLocalizedContext(viewModel.application)
                            .getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            }
            4 -> {
                // Mode 4 reports a failed login to the ChangePasswordActivity reached through the
                // view model callback, dismissing its progress dialog first if it is showing.
                val viewModel = target as LoginViewModel

                // The parser yields a list of messages. HTTP failures are also logged, with those
                // lines joined into one text.
                var errorMessage = ErrorMessageParser.parseErrors(viewModel.application as ToolboxApplication, e)

                if (e is HttpException) {
                    (viewModel.reporter as HttpErrorLogger).logHttpErrorWithMessage(e, LinkUtils.joinLines(errorMessage))
                }
                // With no callback set, nothing is shown. An empty or null list is replaced by the
                // single generic problem message, so the dialog always has text.
                if ((viewModel.callback as com.google.common.reflect.g?) != null) {
                    if (!errorMessage.isNullOrEmpty()) {
                        val changePasswordActivity: ChangePasswordActivity =
                            (viewModel.callback as com.google.common.reflect.g).d as ChangePasswordActivity_
                        if (changePasswordActivity.progressDialog != null && changePasswordActivity.progressDialog.isShowing) {
                            changePasswordActivity.progressDialog.dismiss()
                        }
                        changePasswordActivity.showErrorDialog(LinkUtils.joinLines(errorMessage), null)
                    } else {
                        errorMessage = ArrayList()
                        errorMessage.add(
                            LinkUtils.getLocalizedContext(viewModel.application as ToolboxApplication)
                                .getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
                        )
                        val changePasswordActivity: ChangePasswordActivity =
                            (viewModel.callback as com.google.common.reflect.g).d as ChangePasswordActivity_
                        if (changePasswordActivity.progressDialog != null && changePasswordActivity.progressDialog.isShowing) {
                            changePasswordActivity.progressDialog.dismiss()
                        }
                        changePasswordActivity.showErrorDialog(LinkUtils.joinLines(errorMessage), null)
                    }
                }
            }
            5 -> {
                // Mode 5 follows the same pattern as mode 4 for the sign-in form. The
                // InputFragment hides its progress and shows the parsed messages, or the generic
                // problem text when the parser found none.
                val viewModel = target as AccountSyncViewModel
                var errorMessage = ErrorMessageParser.parseErrors(viewModel.app, e)

                e.printStackTrace()
                if (e is HttpException) {
                    viewModel.errorReporter.logHttpErrorWithMessage(e, LinkUtils.joinLines(errorMessage))
                }
                if (viewModel.progress != null) {
                    if (!errorMessage.isNullOrEmpty()) {
                        val fragment = viewModel.progress!!.d as InputFragment
                        fragment.hideProgress()
                        fragment.showError(LinkUtils.joinLines(errorMessage))
                    } else {
                        errorMessage = ArrayList()
                        errorMessage.add(
                            LinkUtils.getLocalizedContext(viewModel.app)
                                .getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
                        )
                        val fragment = viewModel.progress!!.d as InputFragment
                        fragment.hideProgress()
                        fragment.showError(LinkUtils.joinLines(errorMessage))
                    }
                }
            }
            6 -> {
                // Mode 6 reports only a connectivity-based message to the callback; unlike mode 3,
                // it leaves local registrations untouched.
                val viewModel = target as ToolRegistrationViewModel2
                if (!LinkUtils.isNetworkConnected(viewModel.application)) {
                    (extra as ResultCallback).onError(
                        LinkUtils.getLocalizedContext(viewModel.application)
                            .getString(R.string.no_internet_connection_please_check_your_connection_and_try_again)
                    )
                } else {
                    (extra as ResultCallback).onError(
                        LinkUtils.getLocalizedContext(viewModel.application)
                            .getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            }
            7 -> {
                // Mode 7 prints the failure and hands the view model to
                // ToolDetailViewModel.resumeSession, the same call onNext makes for a value of 0.
                e.printStackTrace()
                ToolDetailViewModel.resumeSession(target as ToolDetailViewModel)
            }
            8 -> {
                // Mode 8 turns the error into text through ToolUtils and shows it on the service
                // centers fragment, if one is attached.
                val viewModel = target as PressToolViewModel2
                val message = ToolUtils.getErrorMessage(viewModel.application as ToolboxApplication, e)
                val searchCallback = viewModel.searchCallback as ServiceCentersFragment?
                searchCallback?.showErrorMessage(message)
            }
            9 -> {
                // Mode 9 prints the failure and calls onFailed on the storage callback, if one is
                // set.
                e.printStackTrace()
                val callback = (target as SupportDocumentsViewModel).storageCallback
                callback?.onFailed()
            }
            else -> io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(e)
        }
    }

    /**
     * Values are cast by mode. Mode 0 expects a ProductRegistration, 1 a QrCodeDetails, 2 an
     * IntPair, 7 an Int, 8 a LatLng, 9 a nullable path String, and the buffering mode a
     * Notification. Modes 3 and 6 ignore the value, and modes 4 and 5 do nothing.
     */
    override fun onNext(o: Any) {
        when (mode) {
            0 -> {
                ProductRegistrationLauncher.launchDetailsActivity(target as MainTabsActivity, o as ProductRegistration, false)
            }
            1 -> {
                val qrCodeDetails = o as QrCodeDetails
                val fragment = extra as QrCodeLoadingDialogFragment
                val dialog = fragment.dialog
                // As in onError, a result that arrives after the loading dialog has closed is
                // dropped.
                if (dialog != null && dialog.isShowing) {
                    val qrCode = target as String?
                    if (qrCodeDetails.product != null) {
                        // A recognised product is logged as a success event with its server id,
                        // name, color and the scanned code before the view model is filled in.
                        val productMaster = qrCodeDetails.product
                        val analyticsLabel = LinkUtils.getAnalyticsLabel()
                        val hashMap = LinkedHashMap<String?, String?>()
                        hashMap["QrCode"] = qrCode

                        fragment.getAnalyticsLogger().logEvent(
                            DispatchingHandler(
                                AnalyticsCategoryType.PRODUCT_IDENTIFICATION,
                                "Get Product Details From QR Code Success",
                                14
                            ),
                            ScreenInfo(
                                "QR Code Pop-Up",
                                0,
                                productMaster.productColor,
                                "Product-Identification"
                            ),
                            q2_2(
                                productMaster.serverId.toString(),
                                productMaster.productName,
                                analyticsLabel, hashMap,
                                16
                            ),
                            false
                        )

                        // The view model's mode field receives the product server id, and the
                        // lines below read it back as the product id. A value of 0 is treated as
                        // no product.
                        fragment.viewModel.mode = qrCodeDetails.product.serverId
                        fragment.viewModel.satelliteAppName = "Sample Toolbox - QR Code"

                        // The serial number is copied only when the code carries one, so an
                        // earlier label is otherwise kept.
                        if (qrCodeDetails.serialNumber != null) {
                            fragment.viewModel.label = qrCodeDetails.serialNumber
                        }

                        // A code tied to a connected tool model takes one of two paths. If a local
                        // registration already exists, the dialog closes and the lookup runs.
                        // Otherwise the connected tool is stored, the product is loaded, the
                        // thumbnail is loaded when the product loads and the device is online, and
                        // a scan animation is posted.
                        if (qrCodeDetails.connectedToolModel != null) {
                            if (fragment.loadProductRegistration() != null) {
                                fragment.dismiss()
                                fragment.handleRegistrationLookup()
                            } else {
                                fragment.viewModel.connectedTool = qrCodeDetails.connectedToolModel
                                val productId = fragment.viewModel.mode
                                if (productId != 0 && fragment.viewModel.loadProduct(productId)) {
                                    if (LinkUtils.isNetworkConnected(fragment.mContext)) {
                                        fragment.viewModel.loadThumbnail(productId.toString())
                                    }
                                }
                                fragment.mAnimationView.post(ScanAnimationRunnable(fragment, 1))
                            }
                        } else {
                            // Without a connected tool model the dialog closes first. With product
                            // id 0 nothing further happens.
                            fragment.dismiss()
                            val productId = fragment.viewModel.mode
                            if (productId != 0) {
                                if (fragment.viewModel.loadProduct(productId)) {
                                    if (LinkUtils.isNetworkConnected(fragment.mContext)) {
                                        if (!fragment.primaryWaitDialog.isShowing) {
                                            fragment.primaryWaitDialog.show()
                                        }
                                        fragment.viewModel.loadThumbnail(productId.toString())
                                        // Returning here skips handleRegistrationLookup while the fetch
                                        // runs. Offline, or when no fetch is needed, details are
                                        // shown straight away.
                                        return
                                    }
                                }
                                fragment.handleRegistrationLookup()
                            }
                        }
                    } else {
                        // A code that resolves to no product closes the dialog, logs the
                        // not-supported event and shows the not-supported message. QrCode must be
                        // non-null here.
                        fragment.dismiss()
                        val message = LinkUtils.getLocalizedContext(fragment.mContext)
                            .getString(R.string.product_is_not_supported)
                        val context = fragment.mContext
                        val okLabel = LinkUtils.getLocalizedContext(context).getString(R.string.ok)
                        fragment.logQrCodeEvent("Product not supported", qrCode!!)
                        DialogHelper.createOneButtonDialog(
                            context,
                            null,
                            message,
                            okLabel,
                            null
                        ).show()
                    }
                }
            }
            2 -> {
                // Mode 2 picks a local broadcast from the pair. A first value of 1 sends
                // CLOUD_NORMAL_SYNC_FINISHED, and a first value of 0 with a second of 1 sends
                // CLOUD_TOOL_SYNC_FINISHED. For example, (1, 5) sends the normal one, while (0, 0)
                // or (2, 1) sends nothing.
                val pair = o as IntPair
                val syncResult = pair.first
                val context = target as CloudSyncServicePostLollipop
                if (syncResult == 1 && syncResult == 1) {
                    val intent = Intent("CLOUD_NORMAL_SYNC_FINISHED")
                    LocalBroadcastSender.getInstance(context.applicationContext).sendBroadcast(intent)
                } else if (syncResult == 0 && pair.second == 1) {
                    val intent = Intent("CLOUD_TOOL_SYNC_FINISHED")
                    LocalBroadcastSender.getInstance(context.applicationContext).sendBroadcast(intent)
                }
            }
            // Modes 3 and 6 report success to the callback in extra, if it is not null, whatever
            // value was emitted.
            3 -> {
                (extra as ResultCallback?)?.onSuccess()
            }
            4 -> {}
            5 -> {}
            6 -> {
                (extra as ResultCallback?)?.onSuccess()
            }
            7 -> {
                // Mode 7 stores the BLETool from extra on the view model, then branches on the
                // emitted value. A value of 2 resumes the session helper and refreshes status, 0
                // calls resumeSession, and any other value only stores the tool.
                val bm = o as Int
                val tdv = target as ToolDetailViewModel
                val tool: BLETool = extra as BLETool
                tdv.bleTool = tool
                if (bm == 2) {
                    val fragmentCallback = tdv.statusFragment
                    // The status refresh needs the status fragment; without it, only the
                    // last-connected time below is updated.
                    if (fragmentCallback != null) {
                        SessionHelper.getInstance().resume()
                        val fragment = fragmentCallback.host
                        // Before refreshing, false is pushed to the tool-locking sync subject and
                        // every queued operation in the queue manager is discarded.
                        ToolLockingSyncManager.syncActiveSubject.onNext(false)
                        fragment.viewModel.prefsManager.queueManager.operationsQueue.clear()
                        val statusViewModel = fragment.viewModel.toolState
                        statusViewModel?.updateTool(tool, false)
                        // LastRefreshTime is reset to the Unix epoch just before updateToolStatus
                        // runs.
                        fragment.lastRefreshTime = DateTime(0L)
                        fragment.updateToolStatus()
                        val viewModel = fragment.viewModel
                        val toolObserver = viewModel.syncObserver
                        // Firmware versions are read only when no earlier read is active. The
                        // ToolObserver is assigned before subscribing so this check sees it. The
                        // read runs at VERY_HIGH priority and is retried through RetryWithDelay,
                        // and doFinally clears syncObserver so a later value of 2 can start a new
                        // read.
                        if (toolObserver == null || toolObserver.isDisposed) {
                            viewModel.syncObserver = ToolObserver(viewModel, 0)
                            val operationsManager = viewModel.prefsManager
                            val priority = BleOperationPriority.VERY_HIGH
                            operationsManager.readFirmwareVersions(priority.name, priority, BluetoothSpecVersionSaver(viewModel) as (com.welsafen.softwaresolutions.link.model.dto.BluetoothSpecVersionDto) -> Unit)
                                .retryWhen(RetryWithDelay(10, 3000, 1))
                                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                                .observeOn(SchedulerProvider.mainThread())
                                .doFinally { viewModel.syncObserver = null }
                                .subscribe(viewModel.syncObserver)
                        }
                    }
                    // For value 2 the last connected time is stamped in UTC, even when no status
                    // fragment is attached.
                    tdv.updateLastConnectedTime(DateTime.now().toDateTime(DateTimeZone.UTC))
                } else if (bm == 0) {
                    ToolDetailViewModel.resumeSession(tdv)
                }
            }
            8 -> {
                // Mode 8 receives the location to search around. A latitude or longitude of
                // exactly 0.0 is treated as a failed lookup and shows the generic problem message.
                val latLng = o as LatLng
                val viewModel = target as PressToolViewModel2
                if (latLng.latitude == 0.0 || latLng.longitude == 0.0) {
                    val searchCallback = viewModel.searchCallback as ServiceCentersFragment?
                    searchCallback?.showErrorMessage(
                        LinkUtils.getLocalizedContext(viewModel.application as ToolboxApplication)
                            .getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
                    )
                } else {
                    val searchCallback = viewModel.searchCallback as ServiceCentersFragment?
                    if (searchCallback != null) {
                        // Analytics for the search carry the search text from extra; the category
                        // and result count are left null.
                        val hashMap = LinkedHashMap<String?, String?>()
                        hashMap["SearchLocation"] = extra as String?
                        hashMap["ServiceCategory"] = null
                        hashMap["NumberOfResults"] = null
                        val event = DispatchingHandler(
                            AnalyticsCategoryType.SERVICE_CENTER,
                            "Find Service Center",
                            14
                        )
                        val screen = ScreenInfo(
                            "Service Center Search",
                            0,
                            null,
                            "Form-Submitted"
                        )
                        val properties = q2_2(
                            null,
                            null,
                            null, hashMap,
                            16
                        )
                        // When a navigator exists, the event, screen and properties are stored on
                        // the map view model. Then requestNearbyCenters runs with the location and
                        // -1, and the camera moves there.
                        val searchFragment = searchCallback.serviceListFragment
                        val mapHandler = searchFragment.navigator
                        if (mapHandler != null) {
                            val mapFragment = mapHandler.fragment
                            val mapViewModel = mapFragment.viewModel
                            mapViewModel.dispatchingHandler = event
                            mapViewModel.kindedFactory = screen
                            mapViewModel.analyticsParams = properties
                            mapViewModel.requestNearbyCenters(latLng, -1)
                            mapFragment.moveCameraTo(latLng, true)
                        }
                        // The loading indicator is hidden and the visibility flag set whether or
                        // not a map was found.
                        searchFragment.setLoadingVisible(false)
                        ServiceCenterSearchFragment.setVisibilityFromFlag(searchFragment as ServiceCentersSearchFragment, true)
                    }
                }
            }
            9 -> {
                // Mode 9 records where the document was saved. A non-null path is written to the
                // SupportDocument and persisted, and a null path is skipped. The storage callback
                // gets onFinished in both cases, even when saving throws an SQLException.
                val localUrl = o as String?
                val supportDocument = extra as SupportDocument
                val viewModel = target as SupportDocumentsViewModel
                if (localUrl != null) {
                    try {
                        supportDocument.setLocalUrl(localUrl)
                        viewModel.storageManager.saveDocument(supportDocument)
                    } catch (e1: SQLException) {
                        e1.printStackTrace()
                    }
                }
                val callback = viewModel.storageCallback
                if (callback != null) {
                    callback.onFinished()
                }
            }
            else -> {
                // Keeps a single pending notification; a terminal one is never replaced by a value.
                var notification = o as StreamNotification<*>
                // The counter is reset to 0 on every call. A value notification is queued only if
                // the counter was 1, while onError and onComplete are always queued. Example: with
                // the counter at 0, an incoming onNext(5) is dropped.
                if ((target as AtomicInteger).getAndSet(0) == 1 || !notification.isOnNext()) {
                    // When the slot is full, the old entry is removed and the offer is retried.
                    // Example: the queue holds onNext(A) and onNext(B) arrives, so A is polled and
                    // dropped and B is stored. If the queue held onComplete instead, that entry
                    // becomes the one offered back, and B is discarded.
                    while (true) {
                        @Suppress("UNCHECKED_CAST")
                        val queue = extra as ArrayBlockingQueue<Any?>
                        if (queue.offer(notification)) return
                        val polled = queue.poll() as StreamNotification<*>?
                        if (polled != null && !polled.isOnNext()) {
                            notification = polled
                        }
                    }
                }
            }
        }
    }
}
