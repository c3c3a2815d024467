/*
 * Handles the scan-details menu with an action code fixed at construction, using the registration
 * held in the presenter's d field. Code 0 logs an "Edit Product" analytics event when that
 * registration and its product exist, then opens EditToolActivity_ with request code 539. Any
 * other code shows the remove-tool confirmation. Both branches return true to consume the click.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class SeeScanDetailsMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final ProductRegistrationSeeScanDetailsActivity activity;
    public final int action;

    public SeeScanDetailsMenuItemListener(ProductRegistrationSeeScanDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (action) {
            case 0: {
                // presenter.d is cast to ProductRegistration, so it must hold that type or be
                // null.
                ProductRegistration registration = (ProductRegistration) activity.presenter.d;
                // The braceless if guards only the logEvent call. The intent below is always built
                // and started.
                if (registration != null && registration.getProduct() != null)
                    activity.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Edit Product", 14), new app.emoji.KindedFactory("PDP", 0, ((ProductRegistration) activity.presenter.d).getProduct().getProductColor(), "Edit-Click"), new q2_2(String.valueOf(((ProductRegistration) activity.presenter.d).getProductId()), ((ProductRegistration) activity.presenter.d).getProductName(), null, null, 16), true);
                Intent intent = new Intent(activity, EditToolActivity_.class);
                // presenter.d is read again rather than the local variable; the value is the same.
                intent.putExtra("extraObject", (ProductRegistration) activity.presenter.d);
                activity.startActivityForResult(intent, 539);
                return true;
            }
            // Every code other than 0 shows the confirmation dialog.
            default: {
                int requestCode = ProductRegistrationSeeScanDetailsActivity.REQUEST_CODE;
                activity.showConfirmationDialog(LinkUtils.getLocalizedResources(activity).getString(R.string.are_you_sure_that_you_want_to_remove_this_tool_doing_so_will_remove_your_tool_registration));
                return true;
            }
        }
    }
}
