/*
 * Completion action for ToolUsageViewModel, with its behaviour chosen by kind. Kind 0 reloads the
 * usage list and then notifies the selected listener, if one is set. Any other kind clears the
 * owner's sync observer reference.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public final class ToolLockRunnable implements io.reactivex.rxjava3.functions.Action {

    public final int kind;

    public final ToolUsageViewModel owner;

    public ToolLockRunnable(ToolUsageViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                {
                    // The reload runs first so that the listener's onListChanged sees the
                    // refreshed list.
                    owner.reloadUsageList();

                    ToolListListener selectedTool = (ToolListListener) owner.selectedTool;

                    if (selectedTool != null) {
                        selectedTool.onListChanged();
                    }
                    return;
                }
            default:
                owner.syncObserver = null;
                return;
        }
    }
}
