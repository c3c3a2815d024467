/*
 * Handles taps on product actions of the support library screen, and the action index given at
 * construction picks the action. Action 0 logs a registration event and then branches on the
 * product. Connected tools get a dialog pointing to nearby tools with a manual option, power tools
 * get a dialog to register elsewhere, and other products are registered at once. Actions 1 and 2
 * log an event and open the product page or the parts URL. Action 3 and any other value build a
 * support or request-form URL and open it only when it is non-empty, without logging.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.view.View;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.utils.RequestFormUrls;

import app.emoji.KindedFactory;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

public final class ProductActionClickListener implements View.OnClickListener {
    public final Product product;
    public final ProductSupportLibraryActivity_ activity;
    /**
     * 0 registers, 1 opens the product page, 2 opens buy parts, 3 opens support, and any other
     * value opens the request form.
     */
    public final int action;

    public ProductActionClickListener(ProductSupportLibraryActivity_ activity, Product product, int action) {
        this.activity = activity;
        this.product = product;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                int i = ProductSupportLibraryActivity.DEFAULT_INDEX;
                Product product = this.product;
                ProductSupportLibraryActivity host = activity;
                AbstractMap map = new LinkedHashMap<>();
                // The register event reports "Support" as the referring screen, while actions 1
                // and 2 report "My Tools".
                map.put("ReferringScreen", "Support");

                DispatchingHandler analyticsCategory = new DispatchingHandler(AnalyticsCategoryType.P, "Register Product", 14);

                // Logged before the branch, so each register tap is recorded whichever dialog or
                // action follows. The payload carries the server id as a string, the product name
                // and the referring-screen map.
                host.analyticsLogger.logEvent(analyticsCategory, new KindedFactory("PDP", 0, product.getProductColor(), "RegisterProduct-Click"), new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map, 16), true);
                // The connected check comes first, so a product that is both connected and a power
                // tool gets the connected-tool dialog.
                if (product.isConnectedTool()) {
                    // Register manually runs DialogClickListener with selector 2 on this product;
                    // Cancel has no listener and only closes the dialog.
                    DialogHelper.createDialog(host, null,
                            String.format(LinkUtils.getLocalizedResources(host).getString(R.string.this_is_a_welsafen_link_enabled_tool_once_turned_on_it_will_be_shown_automatically_under_nearby_tools_and_you_can_register_it_easily_from_there), LinkUtils.getLocalizedResources(host).getString(R.string.brand)),
                            LinkUtils.getLocalizedResources(host).getString(R.string.register_manually),
                            new DialogClickListener(host, product, 2),
                            LinkUtils.getLocalizedResources(host).getString(R.string.cancel),
                            null).show();
                    return;
                } else if (product.isPowerTool()) {
                    String message = LinkUtils.getLocalizedResources(host).getString(R.string.to_register_your_product_please_visit_ridgidcomregistration);
                    String title = LinkUtils.getLocalizedResources(host).getString(R.string.link_register_power_tool);
                    // This listener receives the dialog title string and selector 3, not the
                    // product.
                    DialogClickListener listener = new DialogClickListener(host, title, 3);
                    DialogHelper.createDialog(host,
                            null,
                            message,
                            LinkUtils.getLocalizedResources(host).getString(R.string.register),
                            listener,
                            LinkUtils.getLocalizedResources(host).getString(R.string.cancel),
                            null).show();
                } else {
                    // Products that are neither connected nor power tools are registered with no
                    // dialog.
                    host.registerProduct(product);
                    return;
                }
                break;

            case 1:
                i = ProductSupportLibraryActivity.DEFAULT_INDEX;
                product = this.product;
                ProductSupportLibraryActivity host2 = activity;
                AbstractMap map2 = new LinkedHashMap<>();
                map2.put("ReferringScreen", "My Tools");
                // The product-page event uses category type S, while the register and buy-parts
                // events use P.
                host2.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "View PDP", 14), new KindedFactory("PDP", 0, product.getProductColor(), "ViewOnWebsite-Click"), new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map2, 16), true);
                host2.openUrl(product.getProductPageUrl());
                return;

            case 2:
                i = ProductSupportLibraryActivity.DEFAULT_INDEX;
                product = this.product;
                ProductSupportLibraryActivity host3 = activity;
                AbstractMap map3 = new LinkedHashMap<>();
                map3.put("ReferringScreen", "My Tools");
                host3.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Buy Parts", 14), new KindedFactory("PDP", 0, product.getProductColor(), "BuyParts-Click"), new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map3, 16), true);
                host3.openUrl(product.getBuyPartsUrl());
                return;

            case 3:
                i = ProductSupportLibraryActivity.DEFAULT_INDEX;
                product = this.product;
                host3 = activity;
                // A null or empty support URL leaves the tap with no effect.
                String urlString = RequestFormUrls.getSupportUrl(product.getServerId(), product.getProductPageUrl());
                if (urlString != null && !urlString.isEmpty()) {
                    host3.openUrl(urlString);
                    return;
                }
                break;

            default:
                i = ProductSupportLibraryActivity.DEFAULT_INDEX;
                product = this.product;
                host3 = activity;

                // Covers every action above 3 as well as negative values; a null or empty URL does
                // nothing.
                String urlString2 = RequestFormUrls.getRequestFormUrl(product.getServerId(), product.getProductPageUrl());
                if (urlString2 != null && !urlString2.isEmpty()) {
                    host3.openUrl(urlString2);
                    return;
                }
                break;
        }
    }
}
