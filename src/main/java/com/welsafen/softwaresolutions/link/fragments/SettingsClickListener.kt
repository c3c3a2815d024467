/*
 * Handles clicks on the settings screen, with actionId choosing the action. Id 0 saves the
 * fingerprint sign-in switch and logs it, 1 handles the location switch, 2 the Bluetooth switch, 3
 * starts a manual account sync, 4 opens change password, and any other id handles the
 * notifications switch. The switch branches read the state the switch already has after the click.
 * They then either request the permission or system setting that state needs, or send the user to
 * app details or system settings to turn it off. Results return to the fragment through
 * requestPermissions and startActivityForResult with the request codes used here.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.appcompat.widget.q2_2
import androidx.core.content.ContextCompat
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.ChangePasswordActivity_
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.fragments.CleanupTask as SyncCompleteAction
import com.welsafen.softwaresolutions.link.managers.AccountSyncObserver
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler as AnalyticsScreenInfo
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.SettingsSyncConsumer
import app.emoji.KindedFactory as AnalyticsEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import androidx.core.app.NotificationManagerCompat
import threading.MainThreadExecutor
import java.util.concurrent.TimeUnit

class SettingsClickListener(
  val context: SettingsFragment2,
  val actionId: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (actionId) {
      0 -> {
        val fragment = context
        val viewModel = fragment.settingsViewModel
        val checked = fragment.fingerprintSwitch.isChecked
        (viewModel.settingsManager as AccountManager).appPreferences.preferences.edit()
          .putBoolean("fingerprintSignIn", checked).commit()
        val dateTime = LinkUtils.getCurrentDateTime()
        // Both events share the same screen info, category and timestamp; only the event name
        // depends on the switch state.
        if (fragment.fingerprintSwitch.isChecked) {
          fragment.analyticsTracker.logEvent(
            AnalyticsScreenInfo(AnalyticsCategoryType.SETTINGS, "Manage Account", 14),
            AnalyticsEvent("Settings", 0, null, "FingerprintSignIn-Enable-Click"),
            q2_2(null, null, dateTime, null, 16),
            true,
          )
        } else {
          fragment.analyticsTracker.logEvent(
            AnalyticsScreenInfo(AnalyticsCategoryType.SETTINGS, "Manage Account", 14),
            AnalyticsEvent("Settings", 0, null, "FingerprintSignIn-Disable-Click"),
            q2_2(null, null, dateTime, null, 16),
            true,
          )
        }
      }
      1 -> {
        val sdkInt = Build.VERSION.SDK_INT
        val fragment = context
        // From API 23, fine location is a runtime permission; a checkSelfPermission result of 0
        // means granted.
        if (sdkInt >= 23) {
          if (fragment.locationSwitch.isChecked) {
            if (ContextCompat.checkSelfPermission(fragment.activity!!, "android.permission.ACCESS_FINE_LOCATION") == 0) {
              // If the permission is granted but location mode is off, the location helper is
              // asked to prompt for location settings.
              if (!fragment.isLocationModeOn()) {
                val viewModel = fragment.settingsViewModel
                val activity = fragment.activity
                (viewModel.locationHelper as LocationSettingsHelper).requestLocationSettings(activity)
              }
            } else {
              // If the permission is not granted, fine location is requested with code 982.
              val permissions = ArrayList<String>()
              permissions.add("android.permission.ACCESS_FINE_LOCATION")
              if (!permissions.isEmpty()) {
                fragment.requestPermissions(permissions.toTypedArray(), 982)
              }
            }
          } else if (ContextCompat.checkSelfPermission(fragment.activity!!, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            fragment.startActivityForResult(fragment.createAppDetailsIntent(), 982)
          }
        } else if (fragment.locationSwitch.isChecked) {
          if (!fragment.isGpsEnabled()) {
            val dialog = fragment.locationPermissionDialog
            if (dialog == null || !dialog.isShowing) {
              DialogHelper.createTwoButtonDialog(
                fragment.requireContext(),
                null,
                LinkUtils.getLocalizedResources(fragment.requireContext())
                  .getString(R.string.allow_link_to_access_this_devices_location),
                LinkUtils.getLocalizedResources(fragment.requireContext())
                  .getString(R.string.enable),
                fragment.locationEnableAction,
                LinkUtils.getLocalizedResources(fragment.requireContext())
                  .getString(R.string.deny),
                fragment.locationCancelAction,
              ).also { fragment.locationPermissionDialog = it }.show()
            }
          }
        } else if (fragment.isGpsEnabled()) {
          // Switching off while GPS is on opens the system location source settings with code 331.
          fragment.startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 331)
        }
      }
      2 -> {
        val fragment = context
        if (fragment.bluetoothSwitch.isChecked) {
          val context = fragment.requireContext()
          // From API 31, BLUETOOTH_CONNECT and BLUETOOTH_SCAN must both be granted, and if either
          // is missing both are requested with code 1234. Otherwise, an adapter that is off is
          // asked to be enabled with code 101; with everything granted and enabled, nothing
          // happens.
          if (Build.VERSION.SDK_INT >= 31 && (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != 0
              || ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") != 0)
          ) {
            val permissions = ArrayList<String>()
            permissions.add("android.permission.BLUETOOTH_SCAN")
            permissions.add("android.permission.BLUETOOTH_CONNECT")
            if (!permissions.isEmpty()) {
              fragment.requestPermissions(permissions.toTypedArray(), 1234)
            }
          } else if (!(fragment.settingsViewModel.pressToolRepository as BleScanSource).isBluetoothEnabled()) {
            fragment.startActivityForResult(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 101)
          }
        } else {
          val context = fragment.requireContext()
          val sdkInt = Build.VERSION.SDK_INT
          // && binds tighter than ||, so this reads as sdkInt below 31, or both permissions
          // granted. On API 31 and up without them, switching off does nothing.
          if (sdkInt < 31 || ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0
            && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == 0
          ) {
            // API 31 and up opens app details with code 1234; older versions open the Bluetooth
            // settings without waiting for a result.
            if (sdkInt >= 31) {
              fragment.startActivityForResult(fragment.createAppDetailsIntent(), 1234)
            } else {
              val intent = Intent()
              intent.action = "android.settings.BLUETOOTH_SETTINGS"
              fragment.startActivity(intent)
            }
          }
        }
      }
      3 -> {
        val fragment = context
        if (LinkUtils.isNetworkConnected(fragment.activity)) {
          // DialogShowRunnable(fragment, 1) is posted to the main thread before the sync chain is
          // built.
          MainThreadExecutor.post(DialogShowRunnable(fragment, 1))
          val viewModel = fragment.settingsViewModel
          val observer = viewModel.syncObserver as AccountSyncObserver?
          // Only start a new sync when none is running
          if (observer == null || observer.isDisposed) {
            // The new observer is stored on the view model, so the check above sees it on a later
            // click.
            viewModel.syncObserver = AccountSyncObserver(viewModel, 3)
            val accountManager = viewModel.settingsManager as AccountManager
            // concatWith runs the account, settings and tool syncs one after another; each starts
            // only once the previous one completes, and an error stops the rest. fromObservable
            // keeps only completion or error; the items reach the view model through
            // SettingsSyncConsumer with ids 0 and 1.
            val completable = Completable.fromObservable(
              accountManager.syncAccount(false)
                .concatWith(
                  accountManager.syncSettings()
                    .doOnNext(SettingsSyncConsumer(viewModel, 0))
                )
                .concatWith(
                  accountManager.syncTools()
                    .doOnNext(SettingsSyncConsumer(viewModel, 1))
                )
            )
            val action = SyncCompleteAction(viewModel, 24)
            val subscribed = io.reactivex.rxjava3.internal.operators.completable.a_2(completable, action, 1)
              .e(io.reactivex.rxjava3.schedulers.e_2.b)
            val scheduler = AndroidSchedulers.mainThread()
            io.reactivex.rxjava3.internal.operators.completable.h_2(subscribed, scheduler, 0)
              .f(60L, TimeUnit.SECONDS).c(viewModel.syncObserver as AccountSyncObserver)
          }
        } else {
          // Without a network only a no-internet dialog is shown, and not again while errorDialog
          // is still showing.
          val message = LinkUtils.getLocalizedResources(fragment.requireContext())
            .getString(R.string.no_internet_connection)
          val dialog = fragment.errorDialog
          if (dialog == null || !dialog.isShowing) {
            DialogHelper.createOneButtonDialog(
              fragment.requireContext(),
              null,
              message,
              LinkUtils.getLocalizedResources(fragment.requireContext())
                .getString(R.string.ok),
              null,
            ).also { fragment.errorDialog = it }.show()
          }
        }
      }
      4 -> {
        val fragment = context
        // The result comes back with code 19.
        fragment.startActivityForResult(Intent(fragment.activity, ChangePasswordActivity_::class.java), 19)
      }
      else -> {
        val fragment = context
        // Below API 33 notifications need no runtime permission, so the notification settings are
        // opened. From 33, POST_NOTIFICATIONS is requested with code 667.
        if (fragment.notificationSwitch.isChecked) {
          val activity = fragment.requireActivity()
          if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            if (Build.VERSION.SDK_INT < 33) {
              fragment.openNotificationSettings()
            } else {
              val currentActivity = fragment.requireActivity()
              if (!NotificationManagerCompat.from(currentActivity).areNotificationsEnabled()) {
                val permissions = ArrayList<String>()
                permissions.add("android.permission.POST_NOTIFICATIONS")
                fragment.requestPermissions(permissions.toTypedArray(), 667)
              }
            }
          }
        } else {
          // Switching off while notifications are enabled opens app details with code 667 on API
          // 33 and up, and notification settings otherwise. If they are already disabled, nothing
          // happens.
          val activity = fragment.requireActivity()
          if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            if (Build.VERSION.SDK_INT >= 33) {
              fragment.startActivityForResult(fragment.createAppDetailsIntent(), 667)
            } else {
              fragment.openNotificationSettings()
            }
          }
        }
      }
    }
  }
}
