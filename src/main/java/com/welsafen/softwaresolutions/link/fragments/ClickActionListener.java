/*
 * Click listener for HabemusToolProfileFragment whose behaviour is fixed by an action id given at
 * construction. Action 0 opens a SelectPressToolProfileFragment dialog and hands it three things:
 * the profile list built by the fragment's view model, the registered tool from the fragment
 * arguments and the product registration. The source fragment is set as the dialog's target. Any
 * other id asks the view model to load its data again.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import java.util.ArrayList;

public final class ClickActionListener implements View.OnClickListener {
    public final int actionId;
    public final HabemusToolProfileFragment fragment;

    public ClickActionListener(HabemusToolProfileFragment fragment, int actionId) {
        super();
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Every id other than 0, such as 1 or -1, falls through to the reload branch.
        switch (actionId) {
            case 0: {
                final FragmentActivity activity = fragment.getActivity();
                final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                ProductRegistration selectedProduct = (ProductRegistration) fragment.viewModel.productRegistration;
                ArrayList profileList = fragment.viewModel.createItems(fragment.getActivity());
                RegisteredBLEPressTool tool = (RegisteredBLEPressTool) fragment.getArguments().getSerializable("extraRegisteredBLETool");

                SelectPressToolProfileFragment selectFragment = new SelectPressToolProfileFragment();
                Bundle args = new Bundle();
                args.putSerializable("extraProfileViewModel", profileList);
                args.putSerializable("extraTool", tool);
                args.putSerializable("productRegistration", selectedProduct);
                selectFragment.setArguments(args);
                // The host fragment becomes the dialog's target under request code 12892, which
                // tags results coming back from this dialog.
                selectFragment.setTargetFragment(fragment, 12892);
                selectFragment.show(fragmentManager, null);
                return;
            }
            default:
                fragment.viewModel.loadData();
                return;
        }
    }
}
