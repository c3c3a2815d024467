/*
 * Dismiss listener for the related app dialog of a ProductInfoFragment. When the owner's
 * autoRefresh flag is false it logs an analytics cancel event built from the stored screen name,
 * the product's server id and name, and the extras. It then always clears autoRefresh.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.DialogInterface;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.Product;

import app.emoji.KindedFactory;

import java.util.LinkedHashMap;

public final class RelatedAppDismissListener implements DialogInterface.OnDismissListener {
    public final String screenName;
    public final Product product;
    public final LinkedHashMap extras;
    public final ProductInfoFragment owner;

    public RelatedAppDismissListener(ProductInfoFragment owner, String screenName, Product product, LinkedHashMap extras) {
        this.owner = owner;
        this.screenName = screenName;
        this.product = product;
        this.extras = extras;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ProductInfoFragment owner = this.owner;
        // A true autoRefresh suppresses the cancel event for this one dismiss; resetting it
        // afterwards means the next dismiss is logged unless the flag is set again.
        if (!owner.autoRefresh) {
            String screenName = this.screenName;
            Product product = this.product;
            LinkedHashMap extras = this.extras;
            owner.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Install Related App", 14),
                    new KindedFactory("PDP", 0, screenName, "RelatedApp-Cancel-Click"),
                    new androidx.appcompat.widget.q2_2(String.valueOf(product.getServerId()), product.getProductName(),
                            null, extras, 16),
                    true);
        }
        owner.autoRefresh = false;
    }
}
