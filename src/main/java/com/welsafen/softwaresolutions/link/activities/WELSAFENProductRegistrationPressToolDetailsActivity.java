/*
 * Adds a press-tool container to the press-tool registration details screen. commitFragments
 * places the ControlModeFragment in pressToolContainer before the parent commits its own
 * fragments. updateContainerWidgets moves that container to primaryContainer's position for an
 * in-range PT10 tool, rebuilding the layout only when the order changes. refreshToolState reloads
 * the tools held by the status and control-mode fragments, keeps their in-range flags, and
 * refreshes both fragments before the parent does.
 */
package com.welsafen.softwaresolutions.link.activities;

import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.fragments.BaseToolProfileFragment;
import com.welsafen.softwaresolutions.link.fragments.BlePermissionFragment;
import com.welsafen.softwaresolutions.link.fragments.ControlModeFragment;
import com.welsafen.softwaresolutions.link.fragments.PressToolStatusFragment;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.viewmodels.ControlModeViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolEditViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolConnectionViewModel;

import java.util.ArrayList;

public class WELSAFENProductRegistrationPressToolDetailsActivity extends ProductRegistrationPressToolDetailsActivity {
    public ContainerWidget pressToolContainer;
    /**
     * Stays null when no control-mode fragment is created, and each use below checks for that.
     */
    public ControlModeFragment pt10DetailsFragment;

    @Override
    public final void commitFragments() {
        FragmentManager fragmentManager = s();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        // The container joins containerViews only when it will hold a fragment, so the parent's
        // handling of the list sees it only then.
        if (this.pt10DetailsFragment != null) {
            this.containerViews.add(pressToolContainer);
        }
        if (this.pt10DetailsFragment != null) {
            int resId = this.pressToolContainer.getId();
            ControlModeFragment productDetailsFragment = this.pt10DetailsFragment;
            fragmentTransaction.f(productDetailsFragment, resId);
        }
        // This placement is applied before super.commitFragments runs its own.
        fragmentTransaction.c();
        super.commitFragments();
    }

    @Override
    public void updateContainerWidgets() {
        super.updateContainerWidgets();
        PressToolEditViewModel pressToolEditViewModel = this.viewModel;
        // Only an in-range tool that is a PT10 is reordered. The registered tool must be a
        // RegisteredBLEPressTool or the cast fails.
        if (pressToolEditViewModel.isPressToolInRange()) {
            if (((RegisteredBLEPressTool) pressToolEditViewModel.registration.getRegisteredBLETool()).isToolPT10()) {
                // i becomes primaryContainer's index; the last match wins, and i stays 0 if
                // primaryContainer is absent.
                int i = 0;
                for (ContainerWidget containerWidget : (ArrayList<ContainerWidget>) containerViews) {
                    if (containerWidget.getId() == primaryContainer.getId()) {
                        i = containerViews.indexOf(containerWidget);
                    }
                }
                ArrayList<ContainerWidget> reorderedViews = new ArrayList<>(containerViews);
                int pressIndex = reorderedViews.indexOf(this.pressToolContainer);
                // Removing the container shifts later indexes down by one. For example, with
                // [primary, A, press]: i=0, pressIndex 2 is not below 0, removal gives [primary,
                // A], and inserting at 0 gives [press, primary, A]. If the container is not in the
                // list, remove returns false and it is inserted anyway.
                if (reorderedViews.remove(this.pressToolContainer) && pressIndex < i) {
                    i--;
                }
                reorderedViews.add(i, this.pressToolContainer);
                ArrayList<ContainerWidget> currentViews = containerViews;
                // Entries are compared by identity. The first mismatch triggers a full rebuild,
                // and a list already in order leaves the layout untouched.
                for (int index = 0; index < reorderedViews.size(); index++) {
                    if (reorderedViews.get(index) != currentViews.get(index)) {
                        for (ContainerWidget oldWidget : (ArrayList<ContainerWidget>) containerViews) {
                            // Containers are removed and then re-appended at the end of
                            // contentLayout's children, so any other child views end up before
                            // them.
                            contentLayout.removeViewInLayout(oldWidget);
                        }
                        for (ContainerWidget newWidget : reorderedViews) {
                            int count = contentLayout.getChildCount();
                            contentLayout.addView(newWidget, count);
                        }
                        // containerViews is replaced so the next call compares against the new
                        // order.
                        containerViews = reorderedViews;
                        return;
                    }
                }
            }
        }
    }

    /**
     * For each fragment, the in-range flag is read from the held tool before the reload and copied
     * onto the reloaded object. refreshStatus runs for any PressToolStatusFragment even when it
     * holds no tool.
     */
    @Override
    public final void refreshToolState() {
        BlePermissionFragment blePermissionFragment = productFragment;
        if (blePermissionFragment instanceof PressToolStatusFragment) {
            PressToolStatusFragment pressToolStatusFragment = (PressToolStatusFragment) blePermissionFragment;
            RegisteredBLETool registeredBLETool = pressToolStatusFragment.viewModel.toolModel.pressTool;
            if (registeredBLETool != null) {
                boolean isInRange = registeredBLETool.isInRange();
                ToolConnectionViewModel toolConnectionViewModel = pressToolStatusFragment.viewModel;
                RegisteredBLETool currentTool = toolConnectionViewModel.toolModel.pressTool;
                if (currentTool != null) {
                    String serialNumber = currentTool.getSerialNumber();
                    ConnectedToolModel connectedToolModel = toolConnectionViewModel.toolModel.pressTool.getConnectedToolModel();
                    RegisteredBLEPressTool pressTool = toolConnectionViewModel.toolRepository.findPressTool(connectedToolModel, serialNumber);
                    toolConnectionViewModel.toolModel.pressTool = pressTool;
                }
                RegisteredBLETool refreshedTool = pressToolStatusFragment.viewModel.toolModel.pressTool;
                if (refreshedTool != null) {
                    refreshedTool.setInRange(isInRange);
                }
            }
            ((PressToolStatusFragment) productFragment).refreshStatus();
        }
        BaseToolProfileFragment baseToolProfileFragment = pt10DetailsFragment;
        if (baseToolProfileFragment != null) {
            RegisteredBLETool selectedTool = baseToolProfileFragment.viewModel.selectedTool;
            if (selectedTool != null) {
                boolean isInRange2 = selectedTool.isInRange();
                ControlModeViewModel controlModeViewModel = baseToolProfileFragment.viewModel;
                RegisteredBLETool currentSelectedTool = controlModeViewModel.selectedTool;
                if (currentSelectedTool != null) {
                    // Press tools are reloaded through settingsManager and generic tools through
                    // dataManager. A tool of any other type is kept as it is.
                    if (currentSelectedTool instanceof RegisteredBLEPressTool) {
                        String serialNumber = currentSelectedTool.getSerialNumber();
                        ConnectedToolModel connectedToolModel = controlModeViewModel.selectedTool.getConnectedToolModel();
                        controlModeViewModel.selectedTool = controlModeViewModel.settingsManager.findPressTool(connectedToolModel, serialNumber);
                    } else if (currentSelectedTool instanceof RegisteredBLEGenericTool) {
                        String serialNumber = currentSelectedTool.getSerialNumber();
                        ConnectedToolModel connectedToolModel = controlModeViewModel.selectedTool.getConnectedToolModel();
                        controlModeViewModel.selectedTool = controlModeViewModel.dataManager.findGenericTool(serialNumber, connectedToolModel, true);
                    }
                }
                RegisteredBLETool refreshedSelectedTool = baseToolProfileFragment.viewModel.selectedTool;
                if (refreshedSelectedTool != null) {
                    refreshedSelectedTool.setInRange(isInRange2);
                }
            }
            // Runs whenever the control-mode fragment exists, even when it has no selected tool.
            baseToolProfileFragment.refreshSyncState();
        }
        // The parent refresh runs last, after both fragments have been updated.
        super.refreshToolState();
    }
}
