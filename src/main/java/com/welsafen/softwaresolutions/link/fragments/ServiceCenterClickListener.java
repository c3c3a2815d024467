/*
 * Click handler for the service centers widget; its behaviour comes from the action code given at
 * construction. Code 0 refreshes the fragment's permission state. Code 1 opens the service center
 * screen for the selected center. Any other code opens the screen without a specific center. Both
 * opening paths log a "Find Service Center" event with "My Tools" as the referring screen. They
 * then start the activity with the product id, a product name looked up in the repository, and a
 * flag marking the widget as the source.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.view.View;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.activities.ServiceCenterActivity_;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter;

import androidx.appcompat.widget.q2_2;
import app.emoji.KindedFactory;

import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;

public final class ServiceCenterClickListener implements View.OnClickListener {
    public final int action;
    public final ServiceCentersWidgetFragment fragment;

    public ServiceCenterClickListener(ServiceCentersWidgetFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The default label is written first, but matching is by value, so only codes other than 0
        // and 1 reach it.
        switch (this.action) {
            default: {
                ServiceCentersWidgetFragment fragment = this.fragment;
                if (fragment.viewModel.product != null) {
                    AbstractMap extraValues = new LinkedHashMap();
                    extraValues.put("ReferringScreen", "My Tools");
                    if (fragment.viewModel.product != null) {
                        fragment.presenter.track(new DispatchingHandler(AnalyticsCategoryType.S, "Find Service Center", 14), new KindedFactory("PDP", 0, ((Product)fragment.viewModel.product).getProductColor(), "ViewAllServiceCenters-Click"), new q2_2(String.valueOf(((Product)fragment.viewModel.product).getServerId()), ((Product)fragment.viewModel.product).getProductName(), null, extraValues, 16), true);
                    }
                }

                Intent intent = new Intent(fragment.getActivity(), ServiceCenterActivity_.class);
                // The name is looked up by server id rather than read from the view model's
                // product. If the lookup finds nothing or throws SQLException, the name is empty,
                // so the extra is still set whenever a product exists.
                if (fragment.viewModel.product != null) {
                    intent.putExtra("ExtraProductId", ((Product)fragment.viewModel.product).getServerId());
                    ToolRegistrationPresenter presenter = fragment.viewModel;
                    int serverId = ((Product)presenter.product).getServerId();
                    String productName;
                    try {
                        Product product = ((ProductRepository)presenter.tool).findProductByServerId(serverId);
                        productName = product != null ? product.getProductName() : "";
                    } catch (SQLException e) {
                        e.printStackTrace();
                        productName = "";
                    }
                    intent.putExtra("ExtraProductName", productName);
                }

                intent.putExtra("IsOpenedFromWidget", true);
                fragment.startActivity(intent);
                break;
            }

            case 1: {
                ServiceCentersWidgetFragment fragment = this.fragment;
                AbstractMap extraValues = new LinkedHashMap();
                // The selected center comes from the view model's toolManager field cast to
                // ServiceCenter. The same object is put into the intent below.
                extraValues.put("ServiceCenterName", ((ServiceCenter)fragment.viewModel.toolManager).getName());
                extraValues.put("ReferringScreen", "My Tools");
                ToolRegistrationPresenter presenter = fragment.viewModel;
                if (presenter.product != null) {
                    int serverId = ((Product)presenter.product).getServerId();
                    Product product;
                    try {
                        product = ((ProductRepository)presenter.tool).findProductByServerId(serverId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        product = null;
                    }
                    // Unlike the default branch, the event is sent only when the repository finds
                    // the product, and the colour comes from the repository copy. The id and name
                    // still come from the view model's product.
                    if (product != null) {
                        fragment.presenter.track(new DispatchingHandler(AnalyticsCategoryType.S, "Find Service Center", 14), new KindedFactory("PDP", 0, product.getProductColor(), "ServiceCenter-Click"), new q2_2(String.valueOf(((Product)fragment.viewModel.product).getServerId()), ((Product)fragment.viewModel.product).getProductName(), null, extraValues, 16), true);
                    }
                }

                Intent intent = new Intent(fragment.getActivity(), ServiceCenterActivity_.class);
                intent.putExtra("ExtraServiceCenter", (ServiceCenter)fragment.viewModel.toolManager);
                if (fragment.viewModel.product != null) {
                    intent.putExtra("ExtraProductId", ((Product)fragment.viewModel.product).getServerId());
                    ToolRegistrationPresenter currentPresenter = fragment.viewModel;
                    int serverId = ((Product)currentPresenter.product).getServerId();
                    String productName;
                    try {
                        Product product = ((ProductRepository)currentPresenter.tool).findProductByServerId(serverId);
                        productName = product != null ? product.getProductName() : "";
                    } catch (SQLException e) {
                        e.printStackTrace();
                        productName = "";
                    }
                    intent.putExtra("ExtraProductName", productName);
                }

                // Marks the screen as opened from the widget, as the default branch does.
                intent.putExtra("IsOpenedFromWidget", true);
                fragment.startActivity(intent);
                break;
            }
            // Code 0 only refreshes permission state and opens no screen.
            case 0: {
                this.fragment.refreshPermissionState();
            }
        }
    }
}
