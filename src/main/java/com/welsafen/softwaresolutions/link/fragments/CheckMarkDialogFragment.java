/*
 * Bottom-sheet dialog fragment that, when created, builds a DispatchingHandler with code 8 whose
 * secondary is the account manager made by the app component and whose primary is the productName
 * argument. onCreateDialog attaches a BottomSheetShowListener before returning the dialog, and
 * both onDestroyView and onDetach clear the check mark's listener. A static helper lets
 * RegistrationSucceededFragment reach the base dismiss.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.customViews.AnimatedCheckMark;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;

import app.di.AppComponent;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CheckMarkDialogFragment extends BottomSheetDialogFragment {

    public TextView title;
    public TextView message;
    public RelativeLayoutWithChevronAnimationOnTouch actionButton;
    public AnimatedCheckMark checkMark;
    /**
     * Set in onCreate and null until then.
     */
    public DispatchingHandler analyticsEvent;

    // Gives the subclass access to the base dismiss()
    public static void callSuperDismiss(RegistrationSucceededFragment dialogFragment) {
        ((CheckMarkDialogFragment) dialogFragment).superDismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppComponent appComponent = ToolboxApplication.component;
        ActionDispatcher appModule = appComponent.appModule;
        AccountManager accountManager = appComponent.createToolManager();
        DispatchingHandler dispatchingHandler = new DispatchingHandler(8);
        dispatchingHandler.secondary = accountManager;
        this.analyticsEvent = dispatchingHandler;

        // getArguments() must not be null here or the next line throws; a missing productName key
        // leaves primary null.
        Bundle arguments = getArguments();
        String string = arguments.getString("productName", null);

        DispatchingHandler dispatchingHandler2 = this.analyticsEvent;
        dispatchingHandler2.primary = string;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        // Set before the dialog is returned, so the listener is in place for its first show.
        onCreateDialog.setOnShowListener(new BottomSheetShowListener(this, 0));
        return onCreateDialog;
    }

    @Override
    public void onDestroyView() {
        AnimatedCheckMark animatedCheckMark = this.checkMark;
        // checkMark may never have been set, hence the null check; onDetach repeats the same
        // clearing.
        if (animatedCheckMark != null) {
            animatedCheckMark.setOnCheckMarkListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        AnimatedCheckMark animatedCheckMark = this.checkMark;
        if (animatedCheckMark != null) {
            animatedCheckMark.setOnCheckMarkListener(null);
        }
        super.onDetach();
    }

    /**
     * Calls BottomSheetDialogFragment.dismiss directly, so a dismiss override in a subclass is
     * skipped when this is reached through callSuperDismiss.
     */
    private void superDismiss() {
        super.dismiss();
    }
}
