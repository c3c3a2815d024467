/*
 * Handles clicks on the pressure check widget, with one instance per button. Mode 0 is attached to
 * the expand/collapse button: it flips the details panel and logs an Expand or Collapse event. Any
 * other mode is attached to the retry icon: it logs a Retry event and restarts the pressure check.
 * Both paths read the registered press tool held by the fragment's pressure model. They log only
 * when that tool has a connected tool model and its product id resolves to a non-null product. The
 * panel toggle and the retry never depend on that lookup.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

import app.emoji.KindedFactory;

public final class PressureCheckClickListener implements View.OnClickListener {
    public final PressureCheckFragment fragment;
    public final int mode;

    public PressureCheckClickListener(PressureCheckFragment pressureCheckFragment, int i) {
        this.mode = i;
        this.fragment = pressureCheckFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PressureCheckFragment pressureCheckFragment = this.fragment;
                // Passes 180 when the fragment's expanded flag is set and 0 otherwise, based on
                // the flag's value before this click.
                pressureCheckFragment.setExpanded(pressureCheckFragment.expanded ? 180 : 0);
                // Toggles the panel between VISIBLE (0) and GONE (8). A visible panel is hidden,
                // and a panel that is GONE or INVISIBLE becomes visible.
                int visibility = pressureCheckFragment.loadingView.getVisibility() == 0 ? 8 : 0;
                pressureCheckFragment.loadingView.setVisibility(visibility);
                // Logging needs both a registered tool and its connected tool model. If either is
                // missing, the panel has already toggled and the click ends without an event.
                if (((RegisteredBLEPressTool) pressureCheckFragment.pressureModel.d) != null && ((RegisteredBLEPressTool) pressureCheckFragment.pressureModel.d).getConnectedToolModel() != null) {
                    androidx.compose.foundation.lazy.staggeredgrid.i_2 pressureModel = pressureCheckFragment.pressureModel;
                    Product product = pressureModel.e(((RegisteredBLEPressTool) pressureModel.d).getConnectedToolModel().getProductId());
                    // The label follows the new visibility. A panel now shown (0) is logged as
                    // Collapse-Click, and a panel now hidden (8) as Expand-Click.
                    String str = visibility == 0 ? "Collapse-Click" : "Expand-Click";
                    if (product != null) {
                        // Extra event properties carry the tool's serial number. LinkedHashMap
                        // keeps the insertion order of the properties.
                        AbstractMap hashMap = new LinkedHashMap();
                        hashMap.put("SerialNumber", ((RegisteredBLEPressTool) pressureCheckFragment.pressureModel.d).getSerialNumber());
                        pressureCheckFragment.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "View Pressure Check", 14), new KindedFactory("Pressure Check", 0, product.getProductColor(), str), new androidx.appcompat.widget.q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, hashMap, 16), true);
                        return;
                    }
                    return;
                }
                return;
            // Retry logs its event only when the same tool and product lookups succeed. It then
            // restarts the check in every case, so a missing tool or product only skips the event.
            default:
                PressureCheckFragment pressureCheckFragment2 = this.fragment;
                if (((RegisteredBLEPressTool) pressureCheckFragment2.pressureModel.d) != null && ((RegisteredBLEPressTool) pressureCheckFragment2.pressureModel.d).getConnectedToolModel() != null) {
                    androidx.compose.foundation.lazy.staggeredgrid.i_2 pressureModel2 = pressureCheckFragment2.pressureModel;
                    Product product2 = pressureModel2.e(((RegisteredBLEPressTool) pressureModel2.d).getConnectedToolModel().getProductId());
                    if (product2 != null) {
                        AbstractMap hashMap2 = new LinkedHashMap();
                        hashMap2.put("SerialNumber", ((RegisteredBLEPressTool) pressureCheckFragment2.pressureModel.d).getSerialNumber());
                        pressureCheckFragment2.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "View Pressure Check", 14), new KindedFactory("Pressure Check", 0, product2.getProductColor(), "Retry-Click"), new androidx.appcompat.widget.q2_2(String.valueOf(product2.getServerId()), product2.getProductName(), null, hashMap2, 16), true);
                    }
                }
                pressureCheckFragment2.startPressureCheck();
                return;
        }
    }
}
