/*
 * Handles the overflow menu of the generic tool details activity, one listener per menu item, told
 * apart by the type fixed at construction. Most branches first log an analytics event when the
 * product behind the tool can be found, then act. The actions are: open the tool editor, open the
 * event code history, send an identify request to the connected tool, show the software version
 * dialog, or ask for confirmation before removal. Types 5 and above all open the editor without
 * logging. Every path reports the click as consumed by returning true.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.q2_2;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.internal.operators.completable.h_2;

import app.emoji.KindedFactory;
import io.reactivex.rxjava3.core.Scheduler;
import schedulers.SchedulerProvider;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.ToolSoftwareVersionDialogFragment;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.MultiCallback;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.GenericToolEditViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.SwitchableCallback;

public final class GenericToolMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    public final ProductRegistrationGenericToolDetailsActivity activity;

    public GenericToolMenuItemClickListener(ProductRegistrationGenericToolDetailsActivity productRegistrationGenericToolDetailsActivity, int i) {
        this.type = i;
        this.activity = productRegistrationGenericToolDetailsActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        RegisteredBLETool registeredBLETool;
        Product findProductById;
        ProductRegistrationGenericToolDetailsActivity productRegistrationGenericToolDetailsActivity = this.activity;
        switch (this.type) {
            case 0:
                // Logging is skipped when the registration or its product is missing, but
                // openEditTool is still called either way. The logged id is the registration's
                // product id, not a product server id.
                if (!(productRegistrationGenericToolDetailsActivity.viewModel.registration == null || productRegistrationGenericToolDetailsActivity.viewModel.registration.getProduct() == null)) {
                    productRegistrationGenericToolDetailsActivity.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Edit Product", 14), new KindedFactory("PDP", 0, productRegistrationGenericToolDetailsActivity.viewModel.registration.getProduct().getProductColor(), "Edit-Click"), new q2_2(String.valueOf(productRegistrationGenericToolDetailsActivity.viewModel.registration.getProductId()), productRegistrationGenericToolDetailsActivity.viewModel.registration.getProductName(), null, null, 16), true);
                }
                productRegistrationGenericToolDetailsActivity.openEditTool();
                return true;
            case 1:
                // The product is looked up by the connected tool model's product id. If
                // genericTool is null or the lookup finds nothing, only the log is skipped and the
                // history screen still opens.
                if (!(productRegistrationGenericToolDetailsActivity.viewModel.genericTool == null || (findProductById = productRegistrationGenericToolDetailsActivity.viewModel.findProductById((registeredBLETool = productRegistrationGenericToolDetailsActivity.viewModel.genericTool).getConnectedToolModel().getProductId())) == null)) {
                    productRegistrationGenericToolDetailsActivity.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "View Event History", 14), new KindedFactory("PDP", 0, findProductById.getProductColor(), "ShowEventHistory-Click"), new q2_2(String.valueOf(findProductById.getServerId()), findProductById.getProductName(), null, null, 16), true);
                }
                // The history screen is started with no extras, so it gets no tool or product from
                // this intent.
                productRegistrationGenericToolDetailsActivity.startActivity(new Intent(productRegistrationGenericToolDetailsActivity, EventCodesHistoryActivity_.class));
                break;
            case 2:
                if (!(productRegistrationGenericToolDetailsActivity.viewModel.genericTool == null || (findProductById = productRegistrationGenericToolDetailsActivity.viewModel.findProductById((registeredBLETool = productRegistrationGenericToolDetailsActivity.viewModel.genericTool).getConnectedToolModel().getProductId())) == null)) {
                    productRegistrationGenericToolDetailsActivity.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Identify Tool", 14), new KindedFactory("PDP", 0, findProductById.getProductColor(), "IdentifyTool-Click"), new q2_2(String.valueOf(findProductById.getServerId()), findProductById.getProductName(), null, null, 16), true);
                }
                // The RP251 check reads the connected model of genericTool directly, so identify is
                // skipped when no tool is loaded.
                GenericToolEditViewModel genericToolEditViewModel = productRegistrationGenericToolDetailsActivity.viewModel;
                genericToolEditViewModel.getClass();
                if (genericToolEditViewModel.genericTool == null) {
                    return true;
                }
                // RP251 tools read the battery level at a raised BLE priority before the identify request
                h_2 identifyCompletable = new h_2(GenericToolType.Companion.isRP251Tool(genericToolEditViewModel.genericTool.getConnectedToolModel())
                        ? ((io.reactivex.rxjava3.core.Observable) genericToolEditViewModel.toolboxManager.skipOperation(BleOperationPriority.VERY_HIGH)).concatMapCompletable(new MultiCallback(genericToolEditViewModel, 17))
                        : genericToolEditViewModel.toolboxManager.identifyTool(), io.reactivex.rxjava3.schedulers.e_2.b, 1);
                // The outcome of the identify request is handled only by the SwitchableCallback
                // with type 4 on the view model, never by this listener, which has already chosen
                // its return value.
                Scheduler mainThread = SchedulerProvider.mainThread();
                new h_2(identifyCompletable, mainThread, 0)
                        .c(new SwitchableCallback(genericToolEditViewModel, 4));
                return true;
            case 3:
                int i = ProductRegistrationGenericToolDetailsActivity.UNSET_VALUE;
                FragmentManager fragmentManager = productRegistrationGenericToolDetailsActivity.getSupportFragmentManager();
                // The tool is read from the view model at click time and passed to the dialog as a
                // Serializable argument under EXTRA_REGISTERED_BLE_GENERIC_TOOL.
                RegisteredBLEGenericTool registeredBLEGenericTool = productRegistrationGenericToolDetailsActivity.viewModel.genericTool;
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", registeredBLEGenericTool);
                ToolSoftwareVersionDialogFragment fragment = new ToolSoftwareVersionDialogFragment();
                fragment.setArguments(bundle);
                // The shown dialog is kept in infoFragment on the activity, so a second click
                // replaces that reference with the new dialog.
                productRegistrationGenericToolDetailsActivity.infoFragment = fragment;
                fragment.show(fragmentManager, null);
                break;
            case 4:
                int i2 = ProductRegistrationGenericToolDetailsActivity.UNSET_VALUE;
                // Nothing is removed here; this branch only shows the localized confirmation
                // message through showConfirmDialog.
                productRegistrationGenericToolDetailsActivity.showConfirmDialog(LinkUtils.getLocalizedResources(productRegistrationGenericToolDetailsActivity).getString(R.string.are_you_sure_that_you_want_to_remove_this_tool_doing_so_will_remove_your_tool_registration));
                break;
            case 5:
                int i3 = ProductRegistrationGenericToolDetailsActivity.UNSET_VALUE;
                // Type 5 opens the editor just like type 0 but logs no analytics event.
                productRegistrationGenericToolDetailsActivity.openEditTool();
                break;
            default:
                int i4 = ProductRegistrationGenericToolDetailsActivity.UNSET_VALUE;
                productRegistrationGenericToolDetailsActivity.openEditTool();
                break;
        }
        return true;
    }
}
