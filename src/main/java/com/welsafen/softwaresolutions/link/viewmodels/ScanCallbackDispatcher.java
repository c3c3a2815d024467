/*
 * Adapter that receives sync callbacks and routes them to an owner cast to ToolConnectionViewModel
 * when caseId is 0, or to ToolUsageViewModel otherwise. onComplete leads to notifyEmpty,
 * dispatchFirst to notifyStateChanged and dispatchSecond to notifyReload, while progress calls
 * reach an empty method. For case 0, a state change and a reload both run the owner's
 * stopScanIfUnavailable, and item moves and empty notices do nothing. For other cases, events go
 * to the owner's selectedTool as a ToolListListener.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.utils.LinkUtils;

/* Forwards callbacks to a ToolConnectionViewModel (caseId 0) or a ToolUsageViewModel (otherwise) */
public final class ScanCallbackDispatcher {
    public final int caseId;
    /**
     * The owner's class must match caseId: a mismatch throws ClassCastException the first time a
     * branch that casts it runs.
     */
    public final lifecycle.ToolFilter owner;

    public ScanCallbackDispatcher(lifecycle.ToolFilter owner, int i) {
        this.caseId = i;
        this.owner = owner;
    }

    private final void onUpdate(int i, int i2) {
    }

    private final void onReset() {
    }

    /** The press tool syncs' listener calls: a sync started, failed (first) or ended with new data (second). */
    public final void onComplete() {
        notifyEmpty();
    }

    public final void dispatchFirst() {
        notifyStateChanged();
    }

    public final void dispatchSecond() {
        notifyReload();
    }

    /** Progress of a sync step (done of total): the owners show none. */
    public final void onProgress(int done, int total) {
        onUpdate(done, total);
    }

    public final void onSyncProgress(int done, int total) {
        onUpdate(done, total);
    }

    public final void notifyStateChanged() {
        switch (caseId) {
            case 0:
                {
                    ToolConnectionViewModel toolConnectionViewModel = (ToolConnectionViewModel) this.owner;
                    String logTag = toolConnectionViewModel.logTag;
                    LinkUtils.isAppInBackground(toolConnectionViewModel.app);
                    // For case 0, the state-change and reload paths end in this same scan check.
                    toolConnectionViewModel.stopScanIfUnavailable();
                    return;
                }
            default:
                {
                    // A null selectedTool drops the event. A non-null selectedTool that is not a
                    // ToolListListener throws ClassCastException.
                    ToolListListener toolListListener = (ToolListListener) ((ToolUsageViewModel) this.owner).selectedTool;
                    if (toolListListener != null) {
                        toolListListener.onRefresh();
                    }
                    return;
                }
        }
    }

    public final void notifyReload() {
        switch (caseId) {
            case 0:
                {
                    ToolConnectionViewModel toolConnectionViewModel = (ToolConnectionViewModel) this.owner;
                    String logTag = toolConnectionViewModel.logTag;
                    LinkUtils.isAppInBackground(toolConnectionViewModel.app);
                    toolConnectionViewModel.stopScanIfUnavailable();
                    return;
                }
            default:
                {
                    ToolUsageViewModel toolUsageViewModel = (ToolUsageViewModel) this.owner;
                    // The usage list is reloaded before the listener hears onListChanged, so the
                    // order is reload first, then notify.
                    toolUsageViewModel.reloadUsageList();
                    ToolListListener toolListListener = (ToolListListener) toolUsageViewModel.selectedTool;
                    if (toolListListener != null) {
                        toolListListener.onListChanged();
                    }
                    return;
                }
        }
    }

    public final void notifyItemMoved(int from, int to) {
        switch (caseId) {
            // Case 0 owners ignore item moves; notifyEmpty below does the same.
            case 0:
                break;
            default:
                {
                    ToolListListener toolListListener = (ToolListListener) ((ToolUsageViewModel) owner).selectedTool;
                    if (toolListListener != null) {
                        toolListListener.onItemMoved(from, to);
                    }
                    break;
                }
        }
    }

    public final void notifyEmpty() {
        switch (caseId) {
            case 0:
                break;
            default:
                {
                    ToolListListener toolListListener = (ToolListListener) ((ToolUsageViewModel) owner).selectedTool;
                    if (toolListListener != null) {
                        toolListListener.onEmpty();
                    }
                    break;
                }
        }
    }
}
