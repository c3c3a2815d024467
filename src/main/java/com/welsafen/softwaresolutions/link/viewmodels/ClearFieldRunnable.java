/*
 * RxJava Action that, when run, clears one field of a ToolRegistrationPresenter. The case id fixed
 * at construction picks the field: 0 clears product, and any other id clears gpsManager.
 */
package com.welsafen.softwaresolutions.link.viewmodels;


/* Clears one field of the presenter, chosen by caseId */
public final class ClearFieldRunnable implements io.reactivex.rxjava3.functions.Action {

    public final int caseId;
    public final ToolRegistrationPresenter presenter;

    public ClearFieldRunnable(ToolRegistrationPresenter toolRegistrationPresenter, int i) {
        this.caseId = i;
        this.presenter = toolRegistrationPresenter;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                presenter.product = null;
                return;
            // Any id other than 0, for example 1 or -5, ends up here.
            default:
                presenter.gpsManager = null;
                return;
        }
    }
}
