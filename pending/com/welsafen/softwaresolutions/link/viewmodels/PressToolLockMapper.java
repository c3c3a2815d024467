package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.PressToolNotifier;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import events.ErrorResult;

public final class PressToolLockMapper implements i6.g, i6.o_2 {

    public final ToolUsageViewModel owner;

    public PressToolLockMapper(ToolUsageViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object disposable) {

        // The argument is ignored; the selected listener, if any, is told the list is empty.
        ToolListListener selectedTool = (ToolListListener) owner.selectedTool;

        if (selectedTool != null) {
            selectedTool.onEmpty();
        }
    }


    @Override
    public Object apply(Object emptyResult) {

        ErrorResult result = (ErrorResult) emptyResult;

        h6.n_2 sync;

        // Only code 1 starts a cloud sync for the press tool. Any other code completes at once
        // with no items.
        if (result.code == 1) {

            RegisteredBLEPressTool tool = (RegisteredBLEPressTool) owner.tool;
            sync = ((PressToolNotifier) owner.cloudSyncManager).startSync(tool);

        } else {
            sync = h6.n_2.empty();
        }


        return sync;
    }
}
