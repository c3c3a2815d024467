package com.welsafen.softwaresolutions.link.viewmodels;

import functions.Task2;

/**
 * When run, kind 0 drops the owner's dialog and any other kind drops its subscription, so
 * disposeQuietly later skips the field.
 */
public final class ClearFieldAction implements Task2 {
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
                this.owner.dialog = null;
                return;
            }
            default: {
                this.owner.subscription = null;
                return;
            }
        }
    }
}
