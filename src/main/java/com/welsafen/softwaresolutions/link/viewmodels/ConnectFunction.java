package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.ServiceExchange;
import com.welsafen.softwaresolutions.link.managers.ToolProfileUpdater;
import com.welsafen.softwaresolutions.link.model.BLETool;

import java.util.concurrent.TimeUnit;

import functions.Function2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * One step of a press tool's connection loop. Kind 4 takes whether the tool is disconnected:
 * a connected tool's status updates are read and applied to the exchange's request, failing
 * after 10 s without one; a disconnected tool is connected, and emits nothing and completes after 5 s.
 * While the tool's logger is read (its trigger log sync, connectionListeners, is syncing) the round
 * reads no status: the answers of both come on the same characteristic, and each would take the
 * other's.
 */
public final class ConnectFunction implements Function2 {
    public final ToolConnectionViewModel viewModel;
    public final BLETool tool;
    public final int kind;

    public ConnectFunction(ToolConnectionViewModel viewModel, BLETool tool, int kind) {
        this.viewModel = viewModel;
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        Boolean disconnected = (Boolean) object;
        if (!disconnected && viewModel.connectionListeners.isSyncing()) {
            return Observable.empty();
        }
        if (!disconnected) {
            ServiceExchange exchange = viewModel.locationProvider;
            return exchange.connection.observeStatusUpdates().doOnNext(new ToolProfileUpdater(exchange, 1))
                    .timeout(10L, TimeUnit.SECONDS);
        }
        // A disconnected tool is connected: its link's states go to the connection observer, which
        // starts this loop again once the tool is connected, and the loop waits 5 s for it.
        ToolConnectionViewModel.disposeQuietly(viewModel.connectObserver);
        viewModel.connectObserver = new ConnectionStatusObserver(viewModel, tool, 0);
        viewModel.bleManager.getToolByMac(tool.getMacAddress()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewModel.connectObserver);
        return Observable.empty().delay(5L, TimeUnit.SECONDS);
    }
}
