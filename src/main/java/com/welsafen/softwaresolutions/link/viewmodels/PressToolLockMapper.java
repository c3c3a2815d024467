/*
 * Serves two steps of a press-tool sync pipeline on ToolUsageViewModel. accept tells the selected
 * tool listener, when one is set, that its list is empty. apply turns an IntPair into the next
 * stream, starting a cloud sync of the owner's press tool only when the pair's second value is 1.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import com.welsafen.softwaresolutions.link.managers.IntPair;

public final class PressToolLockMapper implements io.reactivex.rxjava3.functions.Consumer, io.reactivex.rxjava3.functions.Function {

    public final ToolUsageViewModel owner;

    public PressToolLockMapper(ToolUsageViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object disposable) {

        ToolListListener selectedTool = (ToolListListener) owner.selectedTool;

        if (selectedTool != null) {
            selectedTool.onEmpty();
        }
    }


    @Override
    public Object apply(Object emptyResult) {

        IntPair result = (IntPair) emptyResult;

        io.reactivex.rxjava3.core.Observable sync;

        // Any other value, for example 0, yields an empty Observable, so downstream receives no
        // items and only a completion.
        if (result.second == 1) {

            RegisteredBLEPressTool tool = (RegisteredBLEPressTool) owner.pressTool;
            sync = ((ToolListSyncManager) owner.cloudSyncManager).startSync(tool);

        } else {
            sync = io.reactivex.rxjava3.core.Observable.empty();
        }


        return sync;
    }
}
