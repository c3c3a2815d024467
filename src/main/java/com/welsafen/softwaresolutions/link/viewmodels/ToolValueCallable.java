/*
 * A Callable whose mode picks what it reads from the presenter at call time. Mode 0 returns the
 * listeners of the presenter's context, cast to ConnectionListenerRegistry. Any other mode returns
 * the current request of the presenter's tool, cast to ServiceExchange.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.ServiceExchange;

import java.util.concurrent.Callable;

public final class ToolValueCallable implements Callable {
    public final int mode;
    public final ToolRegistrationPresenter presenter;

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                return ((communication.ConnectionListenerRegistry) this.presenter.context).getListeners();
            default:
                return ((ServiceExchange) this.presenter.tool).request;
        }
    }

    public ToolValueCallable(ToolRegistrationPresenter toolRegistrationPresenter, int i) {
        this.mode = i;
        this.presenter = toolRegistrationPresenter;
    }
}
