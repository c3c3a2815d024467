/*
 * Routes each launch to the next screen: login, initial setup or the main tabs, or hands a deep
 * link to another app. onCreate looks at the launching intent first. ACTION_VIEW links whose "s"
 * query parameter contains "rh" or "dcb", and some "/qr" links, leave the app. Otherwise
 * preference flags and login state choose a destination. Every forward copies the stored extras
 * plus the original data and action onto the new intent, then finishes this activity. The extras
 * field is shared by onCreate, onNewIntent and the forwarding code, and is cleared when the screen
 * is relaunched from history or destroyed.
 */
package com.welsafen.softwaresolutions.link.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.widget.q2_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.utils.QrLinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel
import app.emoji.KindedFactory as ScreenEvent
import core.ConnectionStateFlowFactory
import analytics.AnalyticsTracker

open class InitialActivity : BaseActivity() {

    override fun getPresenter() = viewModel

    /**
     * Assigned in onCreate before any intent check, so trackQrScan can always use it.
     */
    lateinit var analytics: AnalyticsTracker

    /**
     * Built in onCreate and given the activity's own accountManager. Every login check below reads
     * it through this reference, cast to AccountManager.
     */
    lateinit var viewModel: LoginViewModel

    /**
     * Launch extras that are forwarded to whichever screen opens next; null means nothing is
     * copied.
     */
    private var extras: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The account manager, the view model and analytics must all be set up before the intent
        // checks below, because trackQrScan and the login checks read them.
        val component = ToolboxApplication.component
        accountManager = component.createAccountManager()
        cloudSyncService = CloudSyncServicePostLollipop()
        viewModel = LoginViewModel(0)
        viewModel.accountManager = accountManager
        analytics = component.analyticsTrackerProvider.get() as AnalyticsTracker

        if (intent != null) {
            val dataUri = this.intent.data
            // This is null when the URI has no query or no "s" key, and then the hand-off is
            // skipped. The match ignores case, so s=RH42 qualifies just as s=rh42 does.
            val intentDataQueryParameterS = dataUri?.getQueryParameter("s")
            if (this.intent.action == Intent.ACTION_VIEW
                    && intentDataQueryParameterS != null
                    && (intentDataQueryParameterS.contains("rh", true) || intentDataQueryParameterS.contains("dcb", true))
            ) {

                openViewIntent(intent.dataString)
                return
            }

            extras = intent.extras
            // Extras are ignored when the screen is relaunched from recents
            if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) {
                extras = null
            }

            // "/qr" links are tracked first. They then either launch a mapped package, leave the
            // app, or fall through to normal routing when the user is logged in.
            if (QrLinkUtils.isViewIntentWithUrlPart("/qr", intent)) {
                trackQrScan("Register Product From QR Code")

                // Only a data string that exactly equals a key in qrUrlToPackage takes this
                // branch.
                if (intent.data != null && intent.action == Intent.ACTION_VIEW && QrLinkUtils.qrUrlToPackage.keys.contains(intent.dataString)) {
                    val targetPackage = QrLinkUtils.qrUrlToPackage[intent.dataString]!!
                    // An installed target replaces the whole task with its launch intent. If it
                    // has no launch intent, nothing starts and onCreate still returns.
                    if (LinkUtils.isPackageInstalled(packageManager, targetPackage)) {
                        val launchIntent = packageManager.getLaunchIntentForPackage(targetPackage)
                        launchIntent?.let {
                            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(launchIntent)
                        }
                    } else {
                        openViewIntent(intent.dataString)
                    }
                    return
                } else if (!(viewModel.accountManager as AccountManager).isLoggedIn) {
                    openViewIntent(intent.dataString)
                    return
                }
            } else if (QrLinkUtils.isViewIntentWithUrlPart("/surveys", intent)) {
                trackQrScan("Load Loaner Survey From QR Code")
            }
        }

        // The two fixed version strings are compared through parseVersionNumber. When the
        // comparison holds and forceLoginUserOnVersion3.0.1 is false or absent, the session is
        // logged out and login opens before any other check.
        if (LinkUtils.parseVersionNumber("3.1.6") >= LinkUtils.parseVersionNumber("3.0.1") && !(viewModel.accountManager as AccountManager).appPreferences.preferences.getBoolean(
                "forceLoginUserOnVersion3.0.1", false
            )
        ) {
            (viewModel.accountManager as AccountManager).logout()
            openLoginScreen()
        } else if ((viewModel.accountManager as AccountManager).isLoggedIn) {
            // The tabs path is taken when the version check or
            // forceInitialSyncScreenOnVersion3.1.2 holds, and wasInitialSyncPerformedSuccessfully
            // is true. A missing value for that flag counts as true. Otherwise setup opens with
            // isFromLogin.
            if ((LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber("3.1.2") || (viewModel.accountManager as AccountManager).appPreferences.preferences.getBoolean(
                    "forceInitialSyncScreenOnVersion3.1.2", false
                )) && (viewModel.accountManager as AccountManager).appPreferences.preferences.getBoolean("wasInitialSyncPerformedSuccessfully", true)
            ) {
                // Location and connection state are checked only when the session was closed on
                // the welcome screen.
                if ((viewModel.accountManager as AccountManager).isSessionClosedOnWelcomeScreen) {
                    val locationOn: Boolean
                    // On API 23 and later, location counts as on only if fine location permission
                    // is granted and the GPS provider is enabled. An exception from
                    // isProviderEnabled counts as off.
                    locationOn = if (Build.VERSION.SDK_INT >= 23) {
                        if (d1.j_2.checkSelfPermission(
                                this,
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            false
                        } else {
                            val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                            var isGpsSettingEnabled = false

                            try {
                                isGpsSettingEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            } catch (ignored: Exception) {
                            }

                            isGpsSettingEnabled
                        }
                    } else {
                        // Below API 23 the LOCATION_MODE secure setting is read instead, and a
                        // missing setting counts as off.
                        try {
                            Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF
                        } catch (e: Settings.SettingNotFoundException) {
                            e.printStackTrace()
                            false
                        }
                    }

                    // If either location or the ConnectionStateFlowFactory check is off, the user
                    // goes to setup instead of the tabs.
                    if (!locationOn || !ConnectionStateFlowFactory(this).isEnabled()) {
                        val setupIntent = Intent(this, InitialSetupActivity_::class.java)
                        if (extras != null) {
                            setupIntent.putExtras(extras!!)
                        }

                        setupIntent.data = intent.data
                        setupIntent.action = intent.action
                        startActivity(setupIntent)
                        finish()
                        return
                    }
                }
                val tabsIntent = Intent(this, MainTabsActivity_::class.java)
                if (extras != null) {
                    tabsIntent.putExtras(extras!!)
                }

                // NEW_TASK with CLEAR_TOP is set here and on the login path, but not on the setup
                // intents.
                tabsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                tabsIntent.data = intent.data
                tabsIntent.action = intent.action
                startActivity(tabsIntent)
                finish()
            } else {
                val setupIntent = Intent(this, InitialSetupActivity_::class.java)
                // Only this setup launch carries isFromLogin=true; the location-driven setup
                // launch above does not.
                setupIntent.putExtra("isFromLogin", true)
                if (extras != null) {
                    setupIntent.putExtras(extras!!)
                }

                setupIntent.data = intent.data
                setupIntent.action = intent.action
                startActivity(setupIntent)
                finish()
            }
        } else {
            openLoginScreen()
        }
    }

    /**
     * Only the stored extras are replaced. getIntent is not updated, so the data and action
     * forwarded later still come from the original intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (this.intent != null) {
            extras = intent.extras
        }
    }

    override fun onDestroy() {
        extras = null
        super.onDestroy()
    }

    /**
     * Forwards extras, data and action to the login screen in a new task with CLEAR_TOP, then
     * finishes.
     */
    private fun openLoginScreen() {
        val loginIntent = Intent(this, LoginActivity_::class.java)
        if (extras != null) {
            loginIntent.putExtras(extras!!)
        }

        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        loginIntent.data = intent.data
        loginIntent.action = intent.action
        startActivity(loginIntent)
        finish()
    }

    // Hands the link to another app that can open it
    private fun openViewIntent(intentDataString: String?) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(intentDataString)
            }

            // Becomes true once a handler from any package other than this app is found and pinned
            // on the intent.
            var isFirefoxInstalled = false
            val pkgList: List<ResolveInfo>

            // From M onward, MATCH_ALL lists every handler, not just the defaults; older versions
            // pass flags 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pkgList = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_ALL)
            } else {
                pkgList = packageManager.queryIntentActivities(browserIntent, 0)
            }

            if (pkgList.isNotEmpty()) {
                // The first handler outside this app is chosen so the link is not routed back
                // here. Setting its exact class makes the intent explicit.
                val firefoxResolveInfo = pkgList.firstOrNull { it.activityInfo.packageName != packageName }
                if (firefoxResolveInfo != null) {
                    val activityInfo = firefoxResolveInfo.activityInfo
                    browserIntent.setClassName(activityInfo.packageName, activityInfo.name)
                    isFirefoxInstalled = true
                }
            }

            // On N and later, system-only handlers are tried when the first query found nothing
            // usable.
            if (!isFirefoxInstalled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val pkgInfoList = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_SYSTEM_ONLY)
                val firefoxResolveInfo = pkgInfoList.firstOrNull { it.activityInfo.packageName != packageName }
                if (firefoxResolveInfo != null) {
                    val activityInfo = firefoxResolveInfo.activityInfo
                    browserIntent.setClassName(activityInfo.packageName, activityInfo.name)
                    isFirefoxInstalled = true
                }
            }

            // If no handler was found nothing starts, but the delayed finish below still runs.
            if (isFirefoxInstalled) {
                startActivity(browserIntent)
            }

            // finish is posted 1500 ms later on the main looper rather than called right away.
            Handler(Looper.getMainLooper()).postDelayed({ finish() }, 1500)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun trackQrScan(eventName: String) {
        val countryCode = LinkUtils.localeCode
        val category = AnalyticsCategoryType.QR_CODE
        val action = "Landing Screen"
        // The label is the last path segment of the data, so a path ending in /qr/ABC123 gives
        // ABC123. This assumes intent data is present.
        val label = intent.data!!.lastPathSegment
        // linkedMapOf keeps insertion order: QrCode first, then IsUserLoggedIn as "true" or
        // "false".
        val customProperties = linkedMapOf<String, String?>(
            "QrCode" to label,
            "IsUserLoggedIn" to (viewModel.accountManager as AccountManager).isLoggedIn.toString()
        )

        // The category, event name, "Landing Screen" action, locale code and custom properties all
        // go out in one track call.
        analytics.track(
            DispatchingHandler(category, eventName, 14),
            ScreenEvent(action, 0, null, "QRCode-Scanned"),
            q2_2(null, null, countryCode, customProperties, 16),
            true)
    }
}
