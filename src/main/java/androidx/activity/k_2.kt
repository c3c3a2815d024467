/*
 * Runs one of many small UI or lifecycle tasks, chosen by the integer code c, against the object d
 * passed in at construction. run() switches on c, casts d to the type that branch expects and acts
 * on it: completing l_2's pending runnable, recreating an activity, rethrowing a Violation, or
 * updating views and subscriptions in activities and fragments. The same class serves every
 * caller, so the code and the object must match; a wrong pairing fails only when run() executes.
 * Branches that touch views assume they run on the main thread, as when posted to a view or
 * handler.
 */
package androidx.activity

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.EditText
import androidx.fragment.app.strictmode.Violation
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.InitialActivity
import com.welsafen.softwaresolutions.link.activities.InitialSetupActivity
import com.welsafen.softwaresolutions.link.activities.InitialSetupActivity_
import com.welsafen.softwaresolutions.link.customViews.ProductCategoryView
import com.welsafen.softwaresolutions.link.fragments.BluetoothPermissionsFragment
import com.welsafen.softwaresolutions.link.fragments.HabemusStatusFragment
import com.welsafen.softwaresolutions.link.fragments.NearbyToolsBaseFragment
import com.welsafen.softwaresolutions.link.fragments.RegistrationSucceededFragment
import com.welsafen.softwaresolutions.link.fragments.StateChangeListener
import com.welsafen.softwaresolutions.link.fragments.ToolConnectionListener
import com.welsafen.softwaresolutions.link.fragments.ToolDetailsFragment
import com.welsafen.softwaresolutions.link.fragments.ToolUsageReportFragment
import com.welsafen.softwaresolutions.link.managers.BatteryDataExtractor
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.ResponseMapper
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolObserver
import com.welsafen.softwaresolutions.link.viewmodels.UnitFunction
import compat.ActivityRecreator
import compat.LifecycleCheckCallbacks
import compat.RecreateRunnable
import compat.ContextColorHelper
import schedulers.SchedulerProvider
import org.joda.time.DateTime

/**
 * d is the target and c picks the branch of run(); each branch casts d, so a mismatched pair
 * throws ClassCastException at run time.
 */
class k_2(@JvmField val d: Any, @JvmField val c: Int) : Runnable {

    /**
     * Pairs a Violation with code 9 so running this rethrows it; the tag argument is not kept.
     */
    constructor(tag: String, d: Violation) : this(d, 9)

    /**
     * Shows the permissions UI when any one of location services, fine location permission,
     * Bluetooth being on or Bluetooth permissions is missing; locking on the fragment keeps this
     * check from interleaving with other code synchronized on it.
     */
    private fun a() {
        val fragment = d as BluetoothPermissionsFragment
        synchronized(fragment) {
            // A detached fragment makes requireContext() throw; nothing is shown then
            val skipPrompt = try {
                // The && chain short-circuits, so requireContext() and the Bluetooth checks run
                // only while earlier conditions hold.
                fragment.isLocationEnabled() &&
                    ContextColorHelper.checkSelfPermission(
                        fragment.requireContext(),
                        "android.permission.ACCESS_FINE_LOCATION"
                    ) == PackageManager.PERMISSION_GRANTED &&
                    fragment.viewModel.productManager.isBluetoothEnabled() &&
                    fragment.hasBluetoothPermissions()
            } catch (e: IllegalStateException) {
                // Treating a failure as "skip" means a detached fragment never has its views
                // touched.
                true
            }
            if (!skipPrompt) {
                val embedded = fragment.permissionsContainer
                // The embedded container is used only if it exists and the fragment has a tag;
                // otherwise the whole content view is shown, and contentView must then be
                // non-null.
                if (embedded != null && fragment.tag != null) {
                    embedded.visibility = View.VISIBLE
                } else {
                    fragment.contentView!!.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun run() { when (c) {
        0 -> {
            // Posted by l_2.execute when no draw listener is registered; it runs the pending
            // runnable and clears it so a later onDraw cannot run it again.
            val host = d as l_2
            host.d?.let {
                it.run()
                host.d = null
            }
        }
        8 -> {
            val activity = d as Activity
            // A finishing activity is left alone, since recreating it would bring back a screen
            // that is closing.
            if (!activity.isFinishing) {
                val sdk = Build.VERSION.SDK_INT
                // From API 28 the platform recreate() is used directly, with no reflective
                // workaround.
                if (sdk >= 28) {
                    // Reading this field makes sure the recreator's reflective handles are loaded
                    val activityThreadClass = ActivityRecreator.activityThreadClass
                    activity.recreate()
                } else {
                    val activityThreadClass = ActivityRecreator.activityThreadClass
                    // On API 26 and 27 the relaunch goes through the reflective method instead of
                    // recreate(), so that method must have been found.
                    val isApi26Or27 = sdk == 26 || sdk == 27
                    val relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod
                    // The do-while(false) is only a block to leave with break@attempt; every break
                    // lands on the plain recreate() after it.
                    attempt@ do {
                        // The reflective path needs a stop method of either signature, and on API
                        // 26/27 also the relaunch method; otherwise it goes straight to the
                        // fallback.
                        if ((!isApi26Or27 || relaunchMethod != null) &&
                            (ActivityRecreator.performStopActivity2ParamsMethod != null ||
                                ActivityRecreator.performStopActivity3ParamsMethod != null)
                        ) {
                            val token: Any
                            val activityThread: Any
                            val application: Application
                            val callbacks: LifecycleCheckCallbacks
                            try {
                                // A null token or main-thread object ends the attempt before any
                                // callbacks are registered.
                                token = ActivityRecreator.tokenField.get(activity) ?: break@attempt
                                activityThread = ActivityRecreator.mainThreadField.get(activity) ?: break@attempt
                                application = activity.application
                                callbacks = LifecycleCheckCallbacks(activity)
                                // Callbacks are registered before relaunching so they observe the
                                // activity's lifecycle during the recreate.
                                application.registerActivityLifecycleCallbacks(callbacks)
                            } catch (e: Throwable) {
                                break@attempt
                            }
                            val mainHandler = ActivityRecreator.mainHandler
                            try {
                                // The first RecreateRunnable is queued on the main handler before
                                // the relaunch, carrying the callbacks and the activity token.
                                mainHandler.post(RecreateRunnable(callbacks, token, 0))
                                try {
                                    if (isApi26Or27) {
                                        // Relaunches by token with a fixed argument list; the
                                        // nulls, zero and false values are passed as they stand.
                                        relaunchMethod!!.invoke(
                                            activityThread, token, null, null, 0, false, null, null, false, false
                                        )
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    // Posted in finally so the second RecreateRunnable, with the
                                    // application and callbacks, is queued even when the relaunch
                                    // throws.
                                    mainHandler.post(RecreateRunnable(application, 1, callbacks, false))
                                }
                                // Returning here skips the fallback, so a successful relaunch
                                // never recreates twice.
                                return
                            } catch (e: Throwable) {
                                // Falls back to a plain recreate below
                            }
                        }
                    } while (false)
                    // Reached when a precondition fails, a reflective read returns null or
                    // anything throws.
                    activity.recreate()
                }
            }
        }
        // The Violation is thrown on whatever thread runs this, ending run() abruptly.
        9 -> { val v = d as Violation; throw v }
        // Focus is taken at once; the posted runnable runs on a later pass of the view's message
        // queue.
        12 -> { val editText = d as EditText; editText.requestFocus(); editText.post(androidx.core.view.e0_2(2, editText)) }
        19 -> (d as InitialActivity).finishAndRemoveTask()
        20 -> {
            val setup = d as InitialSetupActivity
            setup.viewPager.visibility = View.VISIBLE
            // Page 0 is selected after the pager is made visible, and the adapter call takes the
            // same index.
            setup.viewPager.setCurrentItem(0)
            setup.pagerAdapter.d(0)
        }
        21 -> {
            val setup = d as InitialSetupActivity_
            setup.viewPager.visibility = View.VISIBLE
            // The adapter flag is copied from fromLogin before moving to page 1, so the page sees
            // the current value.
            setup.pagerAdapter.updateFlag = setup.fromLogin
            setup.viewPager.setCurrentItem(1)
            setup.pagerAdapter.d(1)
        }
        22 -> (d as ProductCategoryView).descriptionLayoutPost()
        23 -> {
            val cl = (d as ToolConnectionListener).host
            val tl = cl.viewModel
            // Tools whose spec version is not 4 get a one-off characteristic read, mapped by
            // BatteryDataExtractor and delivered to a ToolObserver on the main thread.
            if (tl.registeredTool.connectedToolModel.bluetoothSpecVersion != 4) {
                val batt = tl.prefsManager.queueManager.bleDeviceConnectionManager.readCharacteristic(
                    "00002a1b-0000-1000-8000-00805f9b34fb",
                    "0000180f-0000-1000-8000-00805f9b34fb"
                ).map(BatteryDataExtractor)
                // The read runs on an rxjava scheduler and its result is observed on the main
                // thread, where view updates are safe.
                batt.subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(ToolObserver(tl, 2))
            }
            // The STATE_CONNECTED broadcast is sent only when a registered tool exists, carrying
            // its MAC address.
            cl.viewModel.registeredTool?.let { cl.sendBroadcast("STATE_CONNECTED", it.macAddress) }
            cl.onToolConnected()
            val tm = cl.viewModel
            // For spec version 4 a new subscription is made only when none exists or the previous
            // one is disposed, so repeated connects do not stack observers.
            if (tm.registeredTool.connectedToolModel.bluetoothSpecVersion == 4 &&
                (tm.reconnectObserver == null || tm.reconnectObserver!!.isDisposed)
            ) {
                tm.reconnectObserver = ToolObserver(tm, 4)
                ToolLockingSyncManager.syncActiveSubject
                    .filter(ResponseMapper(18))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(tm.reconnectObserver)
            }
            val tmInner = cl.viewModel
            // Once the tool update completes, the callback asks the listener for a clock
            // calibration.
            tmInner.networkManager.updateTool(tmInner.registeredTool) { cl.requestClockCalibration() }
        }
        24 -> {
            val h = d as HabemusStatusFragment
            // Both labels take the line count of the cycles-till-service label so the three rows
            // keep the same height.
            h.cyclesLabel.setLines(h.cyclesTillServiceLabel.lineCount)
            h.runTimeLabel.setLines(h.cyclesTillServiceLabel.lineCount)
        }
        25 -> {
            val getAddressTool = (d as StateChangeListener).fragment
            val viewModel = getAddressTool.viewModel
            val rt = viewModel.selectedTool as RegisteredBLETool?
            if (rt != null) {
                // A tool never seen has no timestamp and shows "data not available"; one that was
                // seen shows "address not available". A null selected tool leaves the text
                // unchanged.
                if (rt.lastSeenClientTimestamp == null) {
                    getAddressTool.statusText?.text = LinkUtils.getLocalizedResources(getAddressTool.requireContext())
                        .getString(R.string.data_not_available)
                } else {
                    getAddressTool.statusText?.text = LinkUtils.getLocalizedResources(getAddressTool.requireContext())
                        .getString(R.string.address_not_available)
                }
            }
        }
        26 -> {
            val f = d as NearbyToolsBaseFragment
            val vm = f.viewModel
            // The scanning layout is used only with Bluetooth on, GPS on and fine location
            // granted; otherwise the code below shows the disabled state.
            if ((vm.scanSource as BleScanSource).isBluetoothEnabled() && f.isGpsEnabled2() && f.hasFineLocationPermission()) {
                val ctx = f.requireContext()
                // Before API 31 (S) the runtime Bluetooth permissions do not exist, so the check
                // passes there.
                val btOk = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) ||
                    (ContextColorHelper.checkSelfPermission(ctx, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED &&
                        ContextColorHelper.checkSelfPermission(ctx, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED)
                if (btOk) {
                    // bluetoothOffText is touched only when the device lacks Bluetooth LE;
                    // otherwise its visibility is left as it was.
                    if (!LinkUtils.hasBluetoothLe(f.activity)) f.bluetoothOffText.visibility = View.GONE
                    // An empty list shows the scanning views and ripple; a non-empty list hides
                    // them all, and the trigger hint is hidden either way.
                    if ((vm.nearbyTools as ArrayList<*>).isEmpty()) {
                        f.noNearbyToolsText.visibility = View.VISIBLE
                        f.scanningView.visibility = View.VISIBLE
                        f.rippleAnimationView.visibility = View.VISIBLE
                        f.activateTriggerText.visibility = View.GONE
                    } else {
                        f.noNearbyToolsText.visibility = View.GONE
                        f.scanningView.visibility = View.GONE
                        f.rippleAnimationView.visibility = View.GONE
                        f.activateTriggerText.visibility = View.GONE
                    }
                    // Returning skips the disabled-state layout below.
                    return
                }
            }
            // Disabled state: the scanning view stays visible, but the ripple, the empty-list text
            // and the trigger hint are hidden.
            if (!LinkUtils.hasBluetoothLe(f.activity)) f.bluetoothOffText.visibility = View.VISIBLE
            f.noNearbyToolsText.visibility = View.GONE
            f.scanningView.visibility = View.VISIBLE
            f.rippleAnimationView.visibility = View.GONE
            f.activateTriggerText.visibility = View.GONE
        }
        27 -> a()
        28 -> {
            val f = (d as com.google.common.reflect.g).d as RegistrationSucceededFragment
            // Views are revealed only while the fragment is attached and visible, so a late post
            // does nothing after it leaves.
            if (f.activity != null && f.isVisible) {
                f.actionButton.visibility = View.VISIBLE
                f.title.visibility = View.VISIBLE
                f.message.visibility = View.VISIBLE
                // One animation object is shared by three views; fading from half to full opacity
                // over 300 ms, and fillAfter keeps them at full alpha afterwards.
                val fade = AlphaAnimation(0.5f, 1.0f)
                fade.fillAfter = true
                fade.duration = 300L
                f.actionButton.startAnimation(fade)
                f.title.startAnimation(fade)
                f.message.startAnimation(fade)
            }
        }
        else -> {
            val f = d as ToolUsageReportFragment
            // The sync line is written only when the fragment is added, products exist and
            // purchasedDate is set.
            if (f.isAdded && !(f.viewModel.products as Collection<*>).isEmpty() && f.viewModel.purchasedDate != null) {
                val now = DateTime()
                val lastSync = f.viewModel.purchasedDate
                // A date in the current year drops the year, as in "MMM dd h:mm a"; any other year
                // adds it, as in "MMM dd yyyy h:mm a".
                if (lastSync != null && lastSync.year == now.year) {
                    f.syncStatus?.text = String.format(
                        LinkUtils.getLocalizedResources(f.requireContext()).getString(R.string.last_sync_on),
                        LinkUtils.formatDateCapitalized(f.viewModel.purchasedDate, "MMM dd h:mm a", f.locale)
                    )
                } else {
                    f.syncStatus?.text = String.format(
                        LinkUtils.getLocalizedResources(f.requireContext()).getString(R.string.last_sync_on),
                        LinkUtils.formatDateCapitalized(f.viewModel.purchasedDate, "MMM dd yyyy h:mm a", f.locale)
                    )
                }
            }
        }
    } }
}
