/*
 * Opens the tool repair request web page for one product from the details screen menu. First it
 * logs a Request Tool Repair analytics event with the colour, id and name given at construction.
 * The URL template comes from localized resources and is filled with the account's country and
 * language, and the page opens through an ACTION_VIEW intent.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.q2_2;

import app.emoji.KindedFactory;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class RequestToolRepairClickListener implements MenuItem.OnMenuItemClickListener {
    public final ProductRegistrationDetailsActivity activity;
    public final String productColor;
    public final String productId;
    public final String productName;

    public RequestToolRepairClickListener(ProductRegistrationDetailsActivity activity, String str, String str2, String str3) {
        this.activity = activity;
        this.productColor = str;
        this.productId = str2;
        this.productName = str3;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        String productColor = this.productColor;
        String productId = this.productId;
        String productName = this.productName;
        int i = ProductRegistrationDetailsActivity.DEFAULT_STATE;
        ProductRegistrationDetailsActivity productRegistrationDetailsActivity = this.activity;
        productRegistrationDetailsActivity.getClass();
        // The catch covers every exception, such as a failed format or no app able to open the
        // link. A failure only prints a trace, and the item still counts as handled.
        try {
            productRegistrationDetailsActivity.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Request Tool Repair", 14), new KindedFactory("PDP", 0, productColor, "RequestToolRepair-Click"), new q2_2(productId, productName, null, null, 16), true);
            // The repair URL is localized with "country/language" in lower case
            String format = String.format(LinkUtils.getLocalizedResources(productRegistrationDetailsActivity).getString(R.string.request_tool_repair_url), new Object[]{(((AccountManager) productRegistrationDetailsActivity.registrationState.f).getCountryCode() + "/" + ((AccountManager) productRegistrationDetailsActivity.registrationState.f).getLanguageCode()).toLowerCase()});
            // For example, country code US and language code EN give the argument "us/en", which
            // is placed into the template.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(format));
            productRegistrationDetailsActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
