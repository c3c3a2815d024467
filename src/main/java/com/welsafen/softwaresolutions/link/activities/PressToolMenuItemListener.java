/*
 * Handles the press tool details menu with an action code fixed at construction. Code 0 logs an
 * "Edit Product" analytics event when a product is known, then opens EditToolActivity_ for the
 * current registration with request code 539. Any other code asks for confirmation before removing
 * the tool. Both branches return true, so the click counts as handled.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class PressToolMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final ProductRegistrationPressToolDetailsActivity activity;
    public final int action;

    public PressToolMenuItemListener(ProductRegistrationPressToolDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (action) {
            case 0: {
                // The product stays null when there is no registration, which skips the analytics
                // event.
                Product product = null;
                if (activity.viewModel.registration != null) {
                    product = activity.viewModel.registration.getProduct();
                }
                if (product != null) {
                    // The registration is dereferenced again here without a check. This works
                    // because a non-null product can only come from a non-null registration.
                    activity.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Edit Product", 14), new app.emoji.KindedFactory("PDP", 0, product.getProductColor(), "Edit-Click"), new q2_2(String.valueOf(activity.viewModel.registration.getProductId()), activity.viewModel.registration.getProductName(), null, null, 16), true);
                }
                Intent intent = new Intent(activity, EditToolActivity_.class);
                // The registration is passed even when it is null; the intent then carries a null
                // extra.
                intent.putExtra("extraObject", activity.viewModel.registration);
                activity.startActivityForResult(intent, 539);
                return true;
            }
            default: {
                // Every code other than 0 lands here, so a new menu action needs its own case
                // above.
                int requestCode = ProductRegistrationPressToolDetailsActivity.REQUEST_CODE;
                activity.showConfirmationDialog(LinkUtils.getLocalizedResources(activity).getString(R.string.are_you_sure_that_you_want_to_remove_this_tool_doing_so_will_remove_your_tool_registration));
                return true;
            }
        }
    }
}
