/*
 * An RxJava function whose mode picks one of two mappings on the presenter's tool, cast to
 * ServiceExchange. Mode 0 ignores its Boolean input and returns the exchange's response stream,
 * passed through ToolProfileUpdater, which fails if 10 seconds pass without an item. Any other
 * mode ignores its Long input and returns an Observable that reads the exchange's request through
 * ToolValueCallable when subscribed.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.ServiceExchange;
import com.welsafen.softwaresolutions.link.managers.ToolProfileUpdater;

import java.util.concurrent.TimeUnit;

public final class ToolStatusMapper implements functions.Function2 {
    public final int mode;
    public final ToolRegistrationPresenter presenter;

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                ServiceExchange serviceExchange = (ServiceExchange) this.presenter.tool;
                return serviceExchange.response.observe().doOnNext(new ToolProfileUpdater(serviceExchange, 0)).timeout(10L, TimeUnit.SECONDS);
            default:
                Long l = (Long) obj;
                return io.reactivex.rxjava3.core.Observable.fromCallable(new ToolValueCallable(this.presenter, 1));
        }
    }

    public ToolStatusMapper(ToolRegistrationPresenter toolRegistrationPresenter, int i) {
        this.mode = i;
        this.presenter = toolRegistrationPresenter;
    }
}
