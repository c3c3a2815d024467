/*
 * Click handler for the links on the product registration details screen, bound at construction to
 * one product and a type. Types 0 and 1 log a PDP analytics event with the referring screen set to
 * My Tools, then open the product page or the buy parts page. Type 2 and any higher type build a
 * request form URL and open it without logging. Every branch that navigates does so through the
 * activity's openUrl.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.view.View;

import androidx.appcompat.widget.q2_2;

import app.emoji.KindedFactory;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.utils.RequestFormUrls;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

public final class ProductLinkClickListener implements View.OnClickListener {
    public final int type;
    public final ProductRegistrationDetailsActivity activity;
    public final Product product;

    public ProductLinkClickListener(ProductRegistrationDetailsActivity productRegistrationDetailsActivity, Product product, int i) {
        this.type = i;
        this.activity = productRegistrationDetailsActivity;
        this.product = product;
    }

    @Override
    public final void onClick(View view) {
        String buildRequestFormUrl;
        Product product = this.product;
        ProductRegistrationDetailsActivity productRegistrationDetailsActivity = this.activity;
        AbstractMap map;
        switch (this.type) {
            case 0:
                int i = ProductRegistrationDetailsActivity.DEFAULT_STATE;
                productRegistrationDetailsActivity.getClass();
                // A new map is built per click, so no properties carry over between clicks.
                map = new LinkedHashMap<>();
                map.put("ReferringScreen", "My Tools");
                // The id is formed by string concatenation, so a server id of 1234 is logged as
                // "1234". This event uses category S, while Buy Parts below uses P.
                productRegistrationDetailsActivity.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "View PDP", 14), new KindedFactory("PDP", 0, product.getProductColor(), "ViewOnWebsite-Click"), new q2_2(product.getServerId() + "", product.getProductName(), null, map, 16), true);
                productRegistrationDetailsActivity.openUrl(product.getProductPageUrl());
                return;
            case 1:
                int i2 = ProductRegistrationDetailsActivity.DEFAULT_STATE;
                productRegistrationDetailsActivity.getClass();
                map = new LinkedHashMap<>();
                map.put("ReferringScreen", "My Tools");
                productRegistrationDetailsActivity.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Buy Parts", 14), new KindedFactory("PDP", 0, product.getProductColor(), "BuyParts-Click"), new q2_2(product.getServerId() + "", product.getProductName(), null, map, 16), true);
                productRegistrationDetailsActivity.openUrl(product.getBuyPartsUrl());
                return;
            case 2:
                int i3 = ProductRegistrationDetailsActivity.DEFAULT_STATE;
                productRegistrationDetailsActivity.getClass();
                // If the builder returns null or an empty string, the click does nothing and gives
                // the user no message.
                buildRequestFormUrl = RequestFormUrls.buildRequestFormUrl(product.getServerId(), product.getProductPageUrl());
                if (!(buildRequestFormUrl == null || buildRequestFormUrl.isEmpty())) {
                    productRegistrationDetailsActivity.openUrl(buildRequestFormUrl);
                    return;
                }
                return;
            default:
                int i4 = ProductRegistrationDetailsActivity.DEFAULT_STATE;
                productRegistrationDetailsActivity.getClass();
                // This works like type 2 but calls buildRequestInformationFormUrl, and every type
                // above 2 lands here.
                buildRequestFormUrl = RequestFormUrls.buildRequestInformationFormUrl(product.getServerId(), product.getProductPageUrl());
                if (!(buildRequestFormUrl == null || buildRequestFormUrl.isEmpty())) {
                    productRegistrationDetailsActivity.openUrl(buildRequestFormUrl);
                    return;
                }
                return;
        }
    }
}
