/*
 * Handles clicks on usage-report buttons, with behavior picked by the action code given at
 * construction. For action 0, it logs a "View Tool Usage" analytics event when the connected
 * tool's product can be found. It then opens the usage history activity that matches the tool
 * type. Everything is read from the fragment at click time, so each click uses the tool registered
 * at that moment.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.Intent
import android.view.View
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.activities.DrainCleanerUsageHistoryActivity
import com.welsafen.softwaresolutions.link.activities.RP251UsageHistoryActivity
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler as AnalyticsEventAction
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import app.emoji.KindedFactory as AnalyticsEventDetails

/**
 * The action code is fixed per listener instance.
 */
class UsageHistoryClickListener(private val fragment: UsageReportFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // action 0 opens the usage history, any other action refreshes the usage data
            0 ->  {
                // The analytics event is sent only if a connected model exists and its product is
                // found. Navigation below happens either way.
                if (fragment.viewModel.registeredTool.connectedToolModel != null) {
                    val product = fragment.viewModel.registeredTool.connectedToolModel
                        .productId
                        .let { fragment.viewModel.findProduct(it) }
                    if (product != null) {
                        // The product's serverId is passed as a string, along with its name and
                        // color.
                        fragment.analyticsLogger
                            .trackEvent(
                                AnalyticsEventAction(AnalyticsCategoryType.PRODUCT_DETAIL_PAGE, "View Tool Usage", 14),
                                AnalyticsEventDetails("PDP", 0, product.productColor, "ViewReport-Click"),
                                androidx.appcompat.widget.q2_2(
                                    product.serverId.toString(),
                                    product.productName, null, null, 16),
                                true
                            )
                    }
                }

                // Stays null for tools that are neither drain cleaners nor RP251. Such a click
                // then only logs analytics.
                var intent: Intent? = null
                val activity = fragment.activity

                val tool = fragment.viewModel.registeredTool
                // The drain-cleaner check comes first, so a model matching both checks opens the
                // drain cleaner history.
                if (GenericToolType.isDrainCleanerTool(tool.connectedToolModel)) {

                    intent = Intent(activity, DrainCleanerUsageHistoryActivity::class.java)
                    // Both history activities receive the tool under the same extra key.
                    intent.putExtra("EXTRA_REGISTERED_BLE_TOOL", tool)

                } else if (GenericToolType.isRP251Tool(tool.connectedToolModel)) {

                    intent = Intent(activity, RP251UsageHistoryActivity::class.java)
                    intent.putExtra("EXTRA_REGISTERED_BLE_TOOL", tool)

                }

                if (intent != null) {
                    fragment.startActivity(intent)
                }
            }
            else ->  {
                // The refresh is logged before the reload starts.
                fragment.logRefreshEvent()
                fragment.viewModel.loadUsage()
            }
        }
    }

}
