/*
 * Handles two click actions for UsageReportFragment2, chosen by the action code given at
 * construction. Action 0 logs a ViewReport-Click event and opens UsageReportActivity_ with the
 * tool under productregistration. Any other code logs a Refresh event, then calls persistAndSync,
 * or shows a short no-internet toast when there is no network. In both cases the event is tracked
 * only when the tool, its connected model and a matching product exist, while navigation or
 * refresh runs regardless.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.UsageReportActivity_;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import app.emoji.KindedFactory;

public final class ToolUsageClickListener implements View.OnClickListener {
    /**
     * 0 selects opening the report; every other value selects refresh.
     */
    public final int action;
    public final UsageReportFragment2 fragment;

    public ToolUsageClickListener(UsageReportFragment2 actionHandler, int action) {
        this.action = action;
        this.fragment = actionHandler;
    }

    @Override
    public final void onClick(View v) {

        Intent intent;
        switch (action) {
            case 0:
                RegisteredBLETool registeredBLETool = (RegisteredBLEPressTool) fragment.viewModel.pressTool;
                // The product is looked up by the connected model's product id; a missing tool,
                // model or product skips only the analytics event.
                if (registeredBLETool != null && registeredBLETool.getConnectedToolModel() != null) {


                    Product product = fragment.viewModel.getProductAt(((RegisteredBLEPressTool) fragment.viewModel.pressTool).getConnectedToolModel().getProductId());

                    if (product != null) {
                        fragment.usageDataProvider.track(new DispatchingHandler(AnalyticsCategoryType.P, "View Tool Usage", 14), new KindedFactory("PDP", 0, product.getProductColor(), "ViewReport-Click"), new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, null, 16), true);
                    }
                }
                // Runs whether or not the event was tracked.
                intent = new Intent(fragment.getActivity(), UsageReportActivity_.class);
                intent.putExtra("productregistration", (RegisteredBLEPressTool) fragment.viewModel.pressTool);
                fragment.startActivity(intent);
                break;

            default:
                registeredBLETool = (RegisteredBLEPressTool) fragment.viewModel.pressTool;
                // Same lookup as the report action, but the event is logged as Refresh under
                // category S.
                if (registeredBLETool != null && registeredBLETool.getConnectedToolModel() != null) {

                    Product product = fragment.viewModel.getProductAt(((RegisteredBLEPressTool) fragment.viewModel.pressTool).getConnectedToolModel().getProductId());

                    if (product != null) {
                        fragment.usageDataProvider.track(new DispatchingHandler(AnalyticsCategoryType.S, "View Tool Usage", 14), new KindedFactory("PDP", 0, product.getProductColor(), "Refresh"), new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, null, 16), true);
                    }

                }

                // Connectivity is checked after tracking, so a Refresh event is logged even when
                // no sync follows.
                if (LinkUtils.isNetworkConnected(fragment.getActivity())) {
                    fragment.persistAndSync();
                } else {
                    Toast.makeText(fragment.requireContext(), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
