/*
 * Hosts a ToolUsageReportFragment for one registered tool under a toolbar. onCreate sets up the
 * account manager and cloud sync service, reads the tool from the launching intent, hands it to a
 * new fragment under a different key, then sets the layout, configures the action bar and commits
 * the fragment into the container widget. The fragment field is lateinit and is read in that final
 * transaction, so it must be assigned earlier in onCreate.
 */
package com.welsafen.softwaresolutions.link.activities

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget
import com.welsafen.softwaresolutions.link.fragments.ToolUsageReportFragment
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import compat.ContextColorHelper

class RP251UsageHistoryActivity : SessionActivity() {

    lateinit var mToolbar: Toolbar
    lateinit var mRP251UsageHistoryFragment: ToolUsageReportFragment
    lateinit var mRP251UsageHistoryFragmentWidget: ContainerWidget

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountManager = ToolboxApplication.component.createAccountManager()
        cloudSyncService = CloudSyncServicePostLollipop()

        val intent = intent
        if (intent != null) {
            // The extra is a precondition: only here is the fragment created and the lateinit
            // field assigned.
            if (intent.hasExtra("EXTRA_REGISTERED_BLE_TOOL")) {
                val tool = intent.getSerializableExtra("EXTRA_REGISTERED_BLE_TOOL") as RegisteredBLEGenericTool
                val bundle = Bundle()
                // The tool is passed on under EXTRA_REGISTERED_BLE_GENERIC_TOOL, a different key
                // from the one it arrived under.
                bundle.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)
                val fragment = ToolUsageReportFragment()
                fragment.arguments = bundle
                mRP251UsageHistoryFragment = fragment
            }
        }

        // The layout must be set before the findViewById calls below, which are asserted non-null.
        setContentView(R.layout.activity_rp251_usage_history)

        mToolbar = findViewById<Toolbar>(R.id.toolbar)!!
        mRP251UsageHistoryFragmentWidget = findViewById<ContainerWidget>(R.id.widget_fragment_rp251_usage_history)!!

        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            // The title comes from localized resources rather than the activity's default
            // resources.
            val resources = LinkUtils.getLocalizedResources(this@RP251UsageHistoryActivity)
            actionBar.title = resources.getString(R.string.last_30_days_usage)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }
        // An elevation of 0 removes the action bar's shadow under the toolbar.
        supportActionBar!!.elevation = 0f

        // Places the usage history fragment into its container widget.
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = androidx.fragment.app.a_2(fragmentManager)
        // The container widget's view id is where the fragment is placed, so the widget needs an
        // id in the layout.
        val containerId = mRP251UsageHistoryFragmentWidget.id

        fragmentTransaction.f(mRP251UsageHistoryFragment, containerId)

        fragmentTransaction.c()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Up acts like Back, yet the call still falls through, and the superclass result is
        // returned for every item.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super@RP251UsageHistoryActivity.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super@RP251UsageHistoryActivity.onResume()

        // The light status bar flag needs API 23 (M); below that neither it nor the navigation bar
        // color is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Assigning the flag replaces every other system UI visibility flag rather than adding
            // to them.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            applyNavigationBarTheme(
                this@RP251UsageHistoryActivity,
                ContextColorHelper.getColor(
                    this@RP251UsageHistoryActivity,
                    R.color.white
                )
            )
        }
    }
}
