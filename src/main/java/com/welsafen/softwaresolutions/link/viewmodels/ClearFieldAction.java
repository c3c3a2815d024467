package com.welsafen.softwaresolutions.link.viewmodels;


/**
 * When run, kind 0 drops the owner's download observer and any other kind its documents observer, so
 * disposeQuietly later skips the field.
 */
public final class ClearFieldAction implements io.reactivex.rxjava3.functions.Action {
    public final int kind;
    public final SupportDocumentsViewModel owner;

    public ClearFieldAction(SupportDocumentsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                this.owner.downloadObserver = null;
                return;
            }
            default: {
                this.owner.documentsObserver = null;
                return;
            }
        }
    }
}
