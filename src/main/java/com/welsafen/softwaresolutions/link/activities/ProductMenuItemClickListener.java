/*
 * Handles menu items on the product registration details screen, choosing the action by the type
 * fixed at construction. Type 0 logs an edit event and opens EditToolActivity_ with the
 * registration. Type 1 asks for removal confirmation. Any other type shows a unit-of-measure
 * picker. That last path casts the activity to ProductRegistrationDrainCleanerToolDetailsActivity,
 * so those types must only be bound to that subclass, or a ClassCastException follows.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.q2_2;
import androidx.fragment.app.FragmentManager;

import app.emoji.KindedFactory;
import helpers.GenericToolHelper;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.SelectUnitOfMeasureDialogFragment;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.GenericToolEditViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.UnitOfMeasureViewModel;

import java.util.ArrayList;

public final class ProductMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    public final ProductRegistrationDetailsActivity activity;

    public ProductMenuItemClickListener(ProductRegistrationDetailsActivity productRegistrationDetailsActivity, int i) {
        this.type = i;
        this.activity = productRegistrationDetailsActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ProductRegistrationDetailsActivity productRegistrationDetailsActivity = this.activity;
        switch (this.type) {
            case 0:
                if (!(((ProductRegistration) productRegistrationDetailsActivity.registrationState.e) == null || ((ProductRegistration) productRegistrationDetailsActivity.registrationState.e).getProduct() == null)) {
                    productRegistrationDetailsActivity.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Edit Product", 14), new KindedFactory("PDP", 0, ((ProductRegistration) productRegistrationDetailsActivity.registrationState.e).getProduct().getProductColor(), "Edit-Click"), new q2_2(String.valueOf(((ProductRegistration) productRegistrationDetailsActivity.registrationState.e).getProductId()), ((ProductRegistration) productRegistrationDetailsActivity.registrationState.e).getProductName(), null, null, 16), true);
                }
                // The editor opens even when logging was skipped. The registration goes in under
                // extraObject, and the result comes back to the activity under request code 539.
                Intent intent = new Intent(productRegistrationDetailsActivity, EditToolActivity_.class);
                intent.putExtra("extraObject", (ProductRegistration) productRegistrationDetailsActivity.registrationState.e);
                productRegistrationDetailsActivity.startActivityForResult(intent, 539);
                break;
            case 1:
                int i = ProductRegistrationDetailsActivity.DEFAULT_STATE;
                productRegistrationDetailsActivity.showConfirmDialog(LinkUtils.getLocalizedResources(productRegistrationDetailsActivity).getString(R.string.are_you_sure_that_you_want_to_remove_this_tool_doing_so_will_remove_your_tool_registration));
                break;
            default:
                int i2 = ProductRegistrationDrainCleanerToolDetailsActivity.DEFAULT_VALUE;
                ProductRegistrationDrainCleanerToolDetailsActivity productRegistrationDrainCleanerToolDetailsActivity = (ProductRegistrationDrainCleanerToolDetailsActivity) productRegistrationDetailsActivity;
                FragmentManager fragmentManager = productRegistrationDrainCleanerToolDetailsActivity.getSupportFragmentManager();
                GenericToolEditViewModel genericToolEditViewModel = productRegistrationDrainCleanerToolDetailsActivity.viewModel;
                ProductRegistration productRegistration = genericToolEditViewModel.registration;
                // The metric flag comes from the tool's last seen record. Boolean.TRUE.equals
                // treats a null flag as false, so a tool with no stored preference shows imperial
                // as the selected option.
                boolean equals = Boolean.TRUE.equals(((LastSeenDrainCleanerToolDto) GenericToolHelper.getLastSeenDto(genericToolEditViewModel.genericTool)).isMetricDisplay());
                ArrayList arrayList = new ArrayList<>();
                boolean equals1 = Boolean.FALSE.equals(Boolean.valueOf(equals));
                String string = LinkUtils.getLocalizedResources(productRegistrationDrainCleanerToolDetailsActivity).getString(R.string.imperial);
                // Exactly one option is marked selected, because equals1 and equals2 are always
                // opposite. For example, a metric tool gives imperial false and metric true.
                UnitOfMeasureViewModel unitOfMeasureViewModel = new UnitOfMeasureViewModel(1, string, equals1);
                boolean equals2 = Boolean.TRUE.equals(Boolean.valueOf(equals));
                string = LinkUtils.getLocalizedResources(productRegistrationDrainCleanerToolDetailsActivity).getString(R.string.metric);
                UnitOfMeasureViewModel unitOfMeasureViewModel2 = new UnitOfMeasureViewModel(2, string, equals2);
                // Imperial, built with 1, is added before metric, built with 2, so the picker list
                // always has these two entries in that order.
                arrayList.add(unitOfMeasureViewModel);
                arrayList.add(unitOfMeasureViewModel2);
                RegisteredBLEGenericTool registeredBLEGenericTool = productRegistrationDrainCleanerToolDetailsActivity.viewModel.genericTool;
                Bundle bundle = new Bundle();
                // The list, the tool and the registration all go to the dialog as Serializable
                // arguments under their own keys.
                bundle.putSerializable("extraUnitOfMeasureViewModel", arrayList);
                bundle.putSerializable("extraTool", registeredBLEGenericTool);
                bundle.putSerializable("productRegistration", productRegistration);
                SelectUnitOfMeasureDialogFragment fragment = new SelectUnitOfMeasureDialogFragment();
                fragment.setArguments(bundle);
                // The dialog is kept in toolSettingsFragment before it is shown, replacing any
                // earlier reference.
                productRegistrationDrainCleanerToolDetailsActivity.toolSettingsFragment = fragment;
                fragment.show(fragmentManager, null);
                break;
        }
        return true;
    }
}
