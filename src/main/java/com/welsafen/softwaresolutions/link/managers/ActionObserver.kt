/*
 * Turns the completion or failure of an Rx Completable into screen actions. The variant chooses
 * the branch and the type that target is cast to: 0 a function, 1 InitialSetupViewModel, 2
 * BaseToolViewModel, and every other value BasicEditProfileViewModel. onComplete and onError
 * switch on the same variant, so one instance handles both outcomes of a single flow. On success,
 * variant 0 runs the function and then signals syncActiveSubject, and variant 1 records the
 * initial sync, checks device readiness and opens the main tabs. Variant 2 passes the launch URL
 * to the redirect manager, and the rest open the profile editor. Failures are logged or shown as a
 * localized message or one-button dialog.
 */
package com.welsafen.softwaresolutions.link.managers

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.k_2 as ActivityRunnable
import androidx.appcompat.widget.c0_2 as InitialSetupViewModel
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.f1_2
import com.google.common.reflect.g as DelegatingCallback
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.EditUserProfileActivity_
import com.welsafen.softwaresolutions.link.activities.InitialSetupActivity
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_
import com.welsafen.softwaresolutions.link.fragments.BasicEditProfileFragment
import com.welsafen.softwaresolutions.link.fragments.EditProfileCallback
import com.welsafen.softwaresolutions.link.fragments.InitialSyncFragment
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.BasicEditProfileViewModel
import com.welsafen.softwaresolutions.link.viewmodels.LocaleModel
import com.welsafen.softwaresolutions.link.viewmodels.BaseToolViewModel
import io.reactivex.rxjava3.observers.DisposableCompletableObserver

/**
 * The target must match the type its variant casts to, or the cast throws ClassCastException when
 * the callback runs. Any variant other than 0, 1 or 2, such as 3 or -1, takes the profile-editing
 * branch.
 */
class ActionObserver(val target: Any, val variant: Int) : DisposableCompletableObserver() {


    override fun onComplete() {
        val target = this.target
        when (this.variant) {
            0 -> {
                (target as () -> Any?).invoke()
                // This is reached only after invoke returns normally, so syncActiveSubject gets
                // true only for a completed run; if the function throws, the emission is skipped.
                ToolLockingSyncManager.syncActiveSubject.onNext(true)
            }

            1 -> {
                val initialSetupViewModel = target as InitialSetupViewModel
                // The success flag is written before any readiness check, so it stays recorded
                // even when the method returns early below without navigating.
                f1_2.D(
                    initialSetupViewModel.accountManager.appPreferences.preferences,
                    "wasInitialSyncPerformedSuccessfully",
                    true
                )

                // With no callback attached, the flag is still written but nothing is shown or
                // started.
                val callback = initialSetupViewModel.callback as DelegatingCallback?
                if (callback != null) {
                    val fragment = callback.d as InitialSyncFragment
                    // The readiness check runs only when the fragment has started syncing;
                    // otherwise control falls straight through to opening the main tabs.
                    if (fragment.syncStarted) {
                        val activity: FragmentActivity = fragment.requireActivity()
                        // Sync may only finish once notifications, location, Bluetooth permissions and Bluetooth are available
                        var ready = false
                        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()
                            && fragment.hasFineLocationPermission() && fragment.isGpsEnabled()
                        ) {
                            val context: Context = fragment.requireContext()
                            // Below API 31 the two runtime Bluetooth permissions are not checked.
                            // The Bluetooth-enabled check applies on every version because it sits
                            // outside the parentheses, so on API 30 with Bluetooth off, ready
                            // stays false. A result of 0 is PackageManager.PERMISSION_GRANTED.
                            ready = (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(
                                context,
                                "android.permission.BLUETOOTH_CONNECT"
                            ) == 0
                                    && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN")
                                    == 0) && (fragment.syncViewModel.g as BleScanSource).isBluetoothEnabled()
                        }
                        if (!ready) {
                            val welcomeListener = fragment.welcomeListener
                            if (welcomeListener != null) {
                                val setupActivity = welcomeListener as InitialSetupActivity
                                // Instead of navigating, the setup activity is asked through its
                                // handler to run ActivityRunnable, and the return below leaves the
                                // user on the sync screen.
                                setupActivity.handler.post(ActivityRunnable(setupActivity, 20))
                            }
                            return
                        }
                    }

                    val intent = Intent(fragment.activity, MainTabsActivity_::class.java)
                    // The fragment's extras are copied onto the intent only when present, so the
                    // main tabs receive them unchanged.
                    val intentExtras = fragment.intentExtras
                    if (intentExtras != null) {
                        intent.putExtras(intentExtras)
                    }

                    intent.addFlags(335544320)
                    fragment.startActivity(intent)
                    // The setup activity is finished after the new one is started; the !! requires
                    // the fragment to still be attached to an activity.
                    fragment.activity!!.finish()
                }
            }

            2 -> {
                val mainTabsViewModel = target as BaseToolViewModel
                val qrCode = mainTabsViewModel.mediaSupport
                // Without mediaSupport, nothing happens on completion.
                if (qrCode != null) {
                    val mainTabs = qrCode.owner as MainTabsActivity
                    val viewModel = mainTabs.viewModel
                    // The launching intent's data string is the URL; the !! below requires that
                    // intent to carry data.
                    val extractedSurveyUrl = mainTabs.intent.dataString

                    val callback = DelegatingCallback(qrCode, 8)
                    val redirectUrlManager = viewModel.redirectUrlManager
                    // The callback is installed before setRedirectUrlFromUrl, so any result the
                    // manager reports during or after that call reaches it.
                    redirectUrlManager.callback = callback
                    redirectUrlManager.setRedirectUrlFromUrl(extractedSurveyUrl!!)
                }
            }

            else -> {
                val basicEditProfileViewModel = target as BasicEditProfileViewModel
                val callback = basicEditProfileViewModel.callback as EditProfileCallback?
                if (callback != null) {
                    val fragmentBase = callback.fragment as BasicEditProfileFragment
                    // Loading is hidden on both success and failure of this flow, before the next
                    // screen or dialog appears.
                    fragmentBase.hideLoading()
                    val intent3 = Intent(
                        fragmentBase.activity, EditUserProfileActivity_::class.java
                    )

                    val extras = Bundle()
                    // Both extras go through putSerializable, so occupations must be an ArrayList
                    // and localeModel a LocaleModel; any other runtime type fails the cast here.
                    extras.putSerializable(
                        "ExtraOccupationsList", fragmentBase.profileData.occupations as ArrayList<*>
                    )

                    extras.putSerializable(
                        "ExtraLocaleModel", fragmentBase.profileData.localeModel as LocaleModel
                    )

                    intent3.putExtras(extras)
                    fragmentBase.startActivity(intent3)
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        when (this.variant) {
            // This flow only logs failures, and syncActiveSubject is not notified.
            0 -> e.printStackTrace()
            // Failures are told apart only by comparing e.message with the localized no-internet
            // text, and any other message falls to the generic branch. Both branches set
            // EVENT_CODES_LAST_SYNC_DATE to 0 and reset eventCodes, and they differ only in the
            // text shown.
            1 -> {
                e.printStackTrace()
                val initialSetupViewModel = this.target as InitialSetupViewModel
                if (initialSetupViewModel.callback as DelegatingCallback? != null) {
                    if (e.message == LinkUtils.getLocalizedContext(initialSetupViewModel.application as ToolboxApplication)
                            .getString(R.string.no_internet_connection)
                    ) {
                        val callback = initialSetupViewModel.callback as DelegatingCallback
                        val string = LinkUtils.getLocalizedContext(initialSetupViewModel.application as ToolboxApplication)
                            .getString(R.string.no_internet_connection)
                        val fragment = callback.d as InitialSyncFragment
                        val syncManager = fragment.syncViewModel.e as AccountManager
                        // commit writes synchronously before eventCodes is reset and the message
                        // is shown; its boolean result is not checked.
                        syncManager.appPreferences.preferences.edit().putLong("EVENT_CODES_LAST_SYNC_DATE", 0L).commit()
                        syncManager.eventCodes.reset()
                        fragment.showMessage(string)
                    } else {
                        val callback = initialSetupViewModel.callback as DelegatingCallback
                        val string2 = LinkUtils.getLocalizedContext(initialSetupViewModel.application as ToolboxApplication)
                            .getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
                        val fragment2 = callback.d as InitialSyncFragment
                        val syncManager2 = fragment2.syncViewModel.e as AccountManager
                        syncManager2.appPreferences.preferences.edit().putLong("EVENT_CODES_LAST_SYNC_DATE", 0L).commit()
                        syncManager2.eventCodes.reset()
                        fragment2.showMessage(string2)
                    }
                }
            }
            2 -> {
                val mainTabsViewModel = this.target as BaseToolViewModel
                val qrCodeRequest = mainTabsViewModel.mediaSupport
                if (qrCodeRequest != null) {
                    val string = LinkUtils.getLocalizedContext(mainTabsViewModel.application).getString(
                        R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem
                    )
                    // The value may be null and is passed as is to the tracking call.
                    val value = qrCodeRequest.value as String?
                    val mainTabsActivity = qrCodeRequest.owner as MainTabsActivity
                    MainTabsActivity.trackLoanerSurveyQrCode(mainTabsActivity, "Load Loaner Survey From QR Code Failed", value)
                    // The progress dialog is dismissed before the error dialog is shown, so the
                    // two never appear together.
                    mainTabsActivity.dismissProgressDialog()
                    DialogHelper.createOneButtonDialog(
                        mainTabsActivity,
                        null,
                        string,
                        LinkUtils.getLocalizedContext(mainTabsActivity).getString(R.string.ok),
                        null
                    ).show()
                }
            }
            else -> {
                val basicEditProfileViewModel = this.target as BasicEditProfileViewModel
                // With no callback attached, the failure produces no visible effect.
                val callback = basicEditProfileViewModel.callback as EditProfileCallback?
                if (callback != null) {
                    val string3 = LinkUtils.getLocalizedContext(basicEditProfileViewModel.application as ToolboxApplication).getString(
                        R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem
                    )
                    val fragmentBase = callback.fragment as BasicEditProfileFragment
                    fragmentBase.hideLoading()
                    val alertDialog2 = DialogHelper.createOneButtonDialog(
                        fragmentBase.requireContext(), null, string3, LinkUtils.getLocalizedContext(fragmentBase.requireContext()).getString(
                            R.string.ok
                        ), null
                    )
                    alertDialog2.show()
                }

            }
        }
    }
}

// The initial sync screen's state (c0_2 kind 4) under the names variant 1 reads: the account (e),
// the screen's sync callback (p) and the application (d).
private val InitialSetupViewModel.accountManager: AccountManager
    get() = e as AccountManager
private val InitialSetupViewModel.callback: Any?
    get() = p
private val InitialSetupViewModel.application: Any?
    get() = d
