package androidx.activity

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.EditText
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.i2
import androidx.compose.ui.platform.j2_2
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.r0_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.installations.FirebaseInstallations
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
import app.backprogress.OpacityController
import checks.Failures
import compat.ActivityRecreator
import compat.LifecycleCheckCallbacks
import compat.RecreateRunnable
import compat.ContextColorHelper
import schedulers.SchedulerProvider
import org.joda.time.DateTime

class k_2(@JvmField val d: Any, @JvmField val c: Int) : Runnable {

    constructor(tag: String, d: Violation) : this(d, 9)

    private fun a() {
        val fragment = d as BluetoothPermissionsFragment
        synchronized(fragment) {
            // A detached fragment makes requireContext() throw; nothing is shown then
            val skipPrompt = try {
                fragment.isLocationEnabled() &&
                    ContextColorHelper.checkSelfPermission(
                        fragment.requireContext(),
                        "android.permission.ACCESS_FINE_LOCATION"
                    ) == PackageManager.PERMISSION_GRANTED &&
                    fragment.viewModel.scanSource.isEnabled() &&
                    fragment.isBluetoothPermissionGranted()
            } catch (e: IllegalStateException) {
                true
            }
            if (!skipPrompt) {
                val embedded = fragment.embeddedPermissionView
                if (embedded != null && fragment.tag != null) {
                    embedded.visibility = View.VISIBLE
                } else {
                    fragment.permissionView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * c picks the action, and d must be the type that branch casts to, or the cast throws
     * ClassCastException.
     */
    override fun run() { when (c) {
        0 -> {
            val host = d as l_2
            // Runs the stored task at most once and then clears it, so a later frame finds nothing
            // to run.
            host.d?.let {
                it.run()
                host.d = null
            }
        }
        1 -> q_2.b(d as q_2)
        2 -> {
            val reporter = d as r_2
            // Reads and writes happen under reporter.c, so this check cannot race other users of
            // the same lock.
            synchronized(reporter.c) {
                reporter.e = false
                // The callback fires only when d is zero and f is false; otherwise only e is
                // cleared.
                if (reporter.d == 0 && !reporter.f) {
                    reporter.b.invoke()
                    reporter.b()
                }
            }
        }
        3 -> RippleHostView.a(d as RippleHostView)
        4 -> {
            val captureManager = d as androidx.compose.ui.contentcapture.c_2
            // Nothing here runs, and x and y are left as they are, unless d() returns true.
            if (captureManager.d()) {
                val view = captureManager.c
                // Layout is brought up to date first so the semantics passes and the snapshot
                // below see the current tree.
                view.measureAndLayout(true)
                captureManager.k(view.semanticsOwner.a(), captureManager.x)
                captureManager.i(view.semanticsOwner.a(), captureManager.x)
                val currentNodes = captureManager.c()
                val currentKeys = currentNodes.b
                val currentMetadata = currentNodes.a
                val lastGroup = currentMetadata.size - 2
                val previousNodes = captureManager.w
                // Visits every occupied slot of the map; -0x7f7f7f7f7f7f7f80L is 0x8080808080808080
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        // Each long packs the control bytes of eight slots, one byte per slot, so
                        // slot index = group * 8 + slot.
                        var slots = currentMetadata[group]
                        // The masked value differs from all-high-bits only if some slot in the
                        // group holds an entry; groups with only empty or deleted slots are
                        // skipped.
                        if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            // Gives 8 for every group before the last and 7 for the last: with
                            // group == lastGroup, (0).inv() ushr 31 is 1.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // A control byte below 128 (high bit clear) marks an occupied
                                // slot.
                                if ((slots and 0xffL) < 128L) {
                                    val id = currentKeys[(group shl 3) + slot]
                                    val previousCopy = previousNodes.f(id) as i2?
                                    val node = (currentNodes.f(id) as j2_2?)?.a
                                        ?: Failures.fail("no value for specified key")
                                    val config = node.d
                                    val nodeId = node.g
                                    // A node with no previous snapshot has its text reported
                                    // unconditionally.
                                    if (previousCopy == null) {
                                        for (entry in config) {
                                            val key = entry.key
                                            val textKey = androidx.compose.ui.semantics.r_2.v
                                            if (key == textKey) {
                                                val texts = androidx.compose.ui.semantics.l_2.c(config, textKey) as List<*>?
                                                captureManager.j(
                                                    nodeId,
                                                    (if (texts != null) kotlin.collections.p_2.M0(texts) as androidx.compose.ui.text.g? else null).toString()
                                                )
                                            }
                                        }
                                    } else {
                                        for (entry in config) {
                                            val key = entry.key
                                            val textKey = androidx.compose.ui.semantics.r_2.v
                                            if (key == textKey) {
                                                val oldTexts = androidx.compose.ui.semantics.l_2.c(previousCopy.a, textKey) as List<*>?
                                                val oldText = if (oldTexts != null) {
                                                    kotlin.collections.p_2.M0(oldTexts) as androidx.compose.ui.text.g?
                                                } else {
                                                    null
                                                }
                                                val newTexts = androidx.compose.ui.semantics.l_2.c(config, textKey) as List<*>?
                                                val newText = if (newTexts != null) {
                                                    kotlin.collections.p_2.M0(newTexts) as androidx.compose.ui.text.g?
                                                } else {
                                                    null
                                                }
                                                // For a node seen before, text is reported only when
                                                // the value taken from the list differs from the old
                                                // one.
                                                if (oldText != newText) {
                                                    captureManager.j(nodeId, newText.toString())
                                                }
                                            }
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
                // Snapshots are rebuilt only after the comparison above, so that loop reads the
                // state saved by the previous run.
                previousNodes.a()
                val refreshedNodes = captureManager.c()
                val refreshedKeys = refreshedNodes.b
                val refreshedValues = refreshedNodes.c
                val refreshedMetadata = refreshedNodes.a
                val refreshedLastGroup = refreshedMetadata.size - 2
                if (refreshedLastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = refreshedMetadata[group]
                        if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            val slotCount = 8 - ((group - refreshedLastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((slots and 0xffL) < 128L) {
                                    val index = (group shl 3) + slot
                                    val id = refreshedKeys[index]
                                    val nodeWithBounds = refreshedValues[index] as j2_2
                                    // One new snapshot is stored per current node, keyed by the
                                    // same id, for the next run to compare against.
                                    previousNodes.i(id, i2(nodeWithBounds.a, captureManager.c()))
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == refreshedLastGroup) {
                            break
                        }
                        group++
                    }
                }
                captureManager.x = i2(view.semanticsOwner.a(), captureManager.c())
                captureManager.y = false
            }
        }
        5 -> AndroidComposeView.c(d as AndroidComposeView)
        6 -> {
            val delegate = d as androidx.compose.ui.platform.x_2
            // Each trace section is closed in finally, so an exception cannot leave a section
            // open.
            Trace.beginSection("measureAndLayout")
            try {
                delegate.d.measureAndLayout(true)
            } finally {
                Trace.endSection()
            }
            Trace.beginSection("checkForSemanticsChanges")
            try {
                delegate.n()
            } finally {
                Trace.endSection()
            }
            // K is cleared only after both passes have finished.
            delegate.K = false
        }
        7 -> {
            val owner = d as r0_2
            val registry = owner.o
            // ON_PAUSE is sent only when d is zero, and ON_STOP only once pause has been recorded
            // in e, so stop never comes before pause.
            if (owner.d == 0) {
                owner.e = true
                registry.f(Lifecycle.Event.ON_PAUSE)
            }
            if (owner.c == 0 && owner.e) {
                registry.f(Lifecycle.Event.ON_STOP)
                owner.f = true
            }
        }
        8 -> {
            val activity = d as Activity
            // A finishing activity is left alone.
            if (!activity.isFinishing) {
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 28) {
                    // Reading this field makes sure the recreator's reflective handles are loaded
                    val activityThreadClass = ActivityRecreator.activityThreadClass
                    activity.recreate()
                } else {
                    val activityThreadClass = ActivityRecreator.activityThreadClass
                    // On API 26 and 27 the relaunch goes through requestRelaunchActivity, so that
                    // method must have been found.
                    val isApi26Or27 = sdk == 26 || sdk == 27
                    val relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod
                    attempt@ do {
                        if ((!isApi26Or27 || relaunchMethod != null) &&
                            (ActivityRecreator.performStopActivity2ParamsMethod != null ||
                                ActivityRecreator.performStopActivity3ParamsMethod != null)
                        ) {
                            val token: Any
                            val activityThread: Any
                            val application: Application
                            val callbacks: LifecycleCheckCallbacks
                            try {
                                // A null token or main thread, or any reflection failure, falls
                                // through to the plain recreate below.
                                token = ActivityRecreator.tokenField.get(activity) ?: break@attempt
                                activityThread = ActivityRecreator.mainThreadField.get(activity) ?: break@attempt
                                application = activity.application
                                callbacks = LifecycleCheckCallbacks(activity)
                                // The callbacks are registered before anything is posted, so the
                                // posted runnables have a registered object to work with.
                                application.registerActivityLifecycleCallbacks(callbacks)
                            } catch (e: Throwable) {
                                break@attempt
                            }
                            val mainHandler = ActivityRecreator.mainHandler
                            try {
                                mainHandler.post(RecreateRunnable(callbacks, token, 0))
                                try {
                                    if (isApi26Or27) {
                                        relaunchMethod!!.invoke(
                                            activityThread, token, null, null, 0, false, null, null, false, false
                                        )
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    // The second runnable is posted in finally, so it is posted
                                    // even if the relaunch call throws.
                                    mainHandler.post(RecreateRunnable(application, 1, callbacks, false))
                                }
                                // Success returns here, skipping the fallback recreate.
                                return
                            } catch (e: Throwable) {
                                // Falls back to a plain recreate below
                            }
                        }
                    } while (false)
                    activity.recreate()
                }
            }
        }
        // The Violation is thrown on whichever thread runs this Runnable.
        9 -> { val v = d as Violation; throw v }
        10 -> MaterialButton.a(d as MaterialButton)
        11 -> (d as CarouselLayoutManager).X0()
        12 -> { val editText = d as EditText; editText.requestFocus(); editText.post(androidx.core.view.e0_2(2, editText)) }
        13 -> (d as OpacityController).setOpacity(true)
        14 -> SearchBar.a(d as SearchBar)
        15 -> (d as com.google.android.material.textfield.d_2).t(true)
        16 -> {
            val exposed = d as com.google.android.material.textfield.i_2
            // The popup state is read once, so t and m receive the same value.
            val isShowing: Boolean = exposed.h.isPopupShowing
            exposed.t(isShowing)
            exposed.m = isShowing
        }
        17 -> TextInputLayout.a(d as TextInputLayout)
        18 -> FirebaseInstallations.d(d as FirebaseInstallations)
        19 -> (d as InitialActivity).finishAndRemoveTask()
        20 -> {
            val setup = d as InitialSetupActivity
            setup.viewPager.visibility = View.VISIBLE
            setup.viewPager.setCurrentItem(0)
            setup.pagerAdapter.selectPage(0)
        }
        21 -> {
            val setup = d as InitialSetupActivity_
            setup.viewPager.visibility = View.VISIBLE
            // fromLogin is copied to the adapter before page 1 is selected.
            setup.pagerAdapter.fromLogin = setup.fromLogin
            setup.viewPager.setCurrentItem(1)
            setup.pagerAdapter.selectPage(1)
        }
        22 -> ProductCategoryView.onDescriptionLayoutPost(d as ProductCategoryView)
        23 -> {
            val cl = (d as ToolConnectionListener).host
            val tl = cl.viewModel
            // For any spec version other than 4 a characteristic is read and mapped to battery
            // data; results are delivered on the main thread.
            if (tl.registeredTool.connectedToolModel.bluetoothSpecVersion != 4) {
                val batt = tl.prefsManager.connection.readCharacteristic(
                    "00002a1b-0000-1000-8000-00805f9b34fb",
                    "0000180f-0000-1000-8000-00805f9b34fb"
                ).map(BatteryDataExtractor.instance)
                batt.subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(ToolObserver(tl, 2))
            }
            cl.viewModel.registeredTool?.let { ToolDetailsFragment.notifyToolState(cl, "STATE_CONNECTED", it.macAddress) }
            cl.onToolConnected()
            val tm = cl.viewModel
            // A new reconnect observer is subscribed only when none exists or the old one is
            // disposed, so repeated connections do not stack subscriptions.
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
            tmInner.networkManager.updateTool(tmInner.registeredTool, UnitFunction())
        }
        24 -> {
            val h = d as HabemusStatusFragment
            // Both labels take the line count of cyclesTillServiceLabel so the rows share its
            // height.
            h.cyclesLabel.setLines(h.cyclesTillServiceLabel.lineCount)
            h.runTimeLabel.setLines(h.cyclesTillServiceLabel.lineCount)
        }
        25 -> {
            val getAddressTool = (d as StateChangeListener).fragment
            val viewModel = getAddressTool.viewModel
            val rt = viewModel.tool as RegisteredBLETool?
            if (rt != null) {
                // A tool never seen by a client gets data_not_available; otherwise the address is
                // reported as unavailable. A null tool changes nothing.
                if (rt.lastSeenClientTimestamp == null) {
                    getAddressTool.addressText?.text = LinkUtils.getLocalizedResources(getAddressTool.requireContext())
                        .getString(R.string.data_not_available)
                } else {
                    getAddressTool.addressText?.text = LinkUtils.getLocalizedResources(getAddressTool.requireContext())
                        .getString(R.string.address_not_available)
                }
            }
        }
        26 -> {
            val f = d as NearbyToolsBaseFragment
            val vm = f.viewModel
            if ((vm.scanSource as BleScanSource).isEnabled() && f.isGpsEnabled2() && f.isLocationPermissionGranted()) {
                val ctx = f.requireContext()
                // Below Android S no runtime Bluetooth permission is checked; from S on both
                // BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted.
                val btOk = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) ||
                    (ContextColorHelper.checkSelfPermission(ctx, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED &&
                        ContextColorHelper.checkSelfPermission(ctx, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED)
                if (btOk) {
                    if (!LinkUtils.hasBluetoothLe(f.activity)) f.bluetoothOffText.visibility = View.GONE
                    // With every check passed, an empty list shows the scanning indicators and a
                    // non-empty one hides them.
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
                    return
                }
            }
            // Any failed check ends here, with scanning shown and the other indicators hidden.
            if (!LinkUtils.hasBluetoothLe(f.activity)) f.bluetoothOffText.visibility = View.VISIBLE
            f.noNearbyToolsText.visibility = View.GONE
            f.scanningView.visibility = View.VISIBLE
            f.rippleAnimationView.visibility = View.GONE
            f.activateTriggerText.visibility = View.GONE
        }
        27 -> a()
        28 -> {
            val f = (d as com.google.common.reflect.g).d as RegistrationSucceededFragment
            if (f.activity != null && f.isVisible) {
                f.iconView.visibility = View.VISIBLE
                f.titleView.visibility = View.VISIBLE
                f.messageView.visibility = View.VISIBLE
                // One animation is shared by the three views; fillAfter keeps them at full alpha
                // after the 300 ms fade from 0.5.
                val fade = AlphaAnimation(0.5f, 1.0f)
                fade.fillAfter = true
                fade.duration = 300L
                f.iconView.startAnimation(fade)
                f.titleView.startAnimation(fade)
                f.messageView.startAnimation(fade)
            }
        }
        else -> {
            val f = d as ToolUsageReportFragment
            // The label is set only when the fragment is added, has usage entries and has a sync
            // time.
            if (f.isAdded && !(f.usageData().entries() as Collection<*>).isEmpty() && f.usageData().lastSyncTime() != null) {
                val now = DateTime()
                val lastSync = f.usageData().lastSyncTime()
                // The year is left out only when the last sync falls in the current calendar year;
                // an earlier year uses the pattern with yyyy.
                if (lastSync != null && lastSync.year == now.year) {
                    f.syncStatus?.text = String.format(
                        LinkUtils.getLocalizedResources(f.requireContext()).getString(R.string.last_sync_on),
                        LinkUtils.formatDateCapitalized(f.usageData().lastSyncTime(), "MMM dd h:mm a", f.dateLocale())
                    )
                } else {
                    f.syncStatus?.text = String.format(
                        LinkUtils.getLocalizedResources(f.requireContext()).getString(R.string.last_sync_on),
                        LinkUtils.formatDateCapitalized(f.usageData().lastSyncTime(), "MMM dd yyyy h:mm a", f.dateLocale())
                    )
                }
            }
        }
    } }
}
