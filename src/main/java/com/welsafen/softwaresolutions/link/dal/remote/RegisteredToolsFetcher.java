/*
 * Rx function with two unrelated modes chosen by the constructor: kind 0 maps a page number to one
 * registered BLE tools request, and kind 1 authorizes a tool connection on a control mode view
 * model and chains the follow-up steps. The dependency and argument fields are untyped and cast
 * per kind, so they must match the constructor that set kind.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import com.welsafen.softwaresolutions.link.managers.MultiTaskHandler;
import com.welsafen.softwaresolutions.link.viewmodels.ControlModeViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterFunction;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;

public final class RegisteredToolsFetcher implements functions.Function2<java.lang.Object, io.reactivex.rxjava3.core.Observable<?>> {
    public final int kind;

    /**
     * BleToolsRemoteSource for kind 0, ControlModeViewModel for kind 1.
     */
    public final java.lang.Object dependency;

    public final boolean activeOnly;

    /**
     * DateTime start date for kind 0, auth key string for kind 1.
     */
    public final java.lang.Object argument;

    public RegisteredToolsFetcher(BleToolsRemoteSource bleToolsRemoteSource, boolean activeOnly, DateTime time) {
        this.kind = 0;
        this.dependency = bleToolsRemoteSource;
        this.activeOnly = activeOnly;
        this.argument = time;
    }

    public RegisteredToolsFetcher(ControlModeViewModel controlMode, String type, boolean activeOnly) {
        this.kind = 1;
        this.dependency = controlMode;
        this.argument = type;
        this.activeOnly = activeOnly;
    }

    @Override
    public final io.reactivex.rxjava3.core.Observable<?> apply(java.lang.Object obj) {
        switch (this.kind) {
            case 0: {
                // Kind 0 expects an Integer page number; page 2 with the epoch start date sends
                // only page=2, page_size=100 and active_only.
                Integer page = (Integer) obj;
                BleToolsRemoteSource source = (BleToolsRemoteSource) this.dependency;
                source.getClass();
                int intValue = page;
                Map<String, String> map = new LinkedHashMap<>();
                map.put("page", String.valueOf(intValue));
                map.put("page_size", String.valueOf(100));
                DateTime epoch = new DateTime(0L);
                AbstractInstant startDate = (DateTime) this.argument;
                if (!startDate.isEqual(epoch)) {
                    map.put("start_date", String.valueOf(startDate));
                }
                map.put("active_only", String.valueOf(this.activeOnly));
                // doOnError hands each error to RegisteredToolsMapper, then retry(1) resubscribes
                // once, so each page is tried at most twice.
                return source.apiService.getApi().getRegisteredBLETools(map).map(new RemoteResponseMapper(11)).doOnError(new RegisteredToolsMapper(source, 4)).retry(1L);
            }
            // Kind 1 authorizes a session with the tool's auth key (the string argument). The
            // 5-second timeout covers only that, and the 100 ms delay comes after it. The whole chain is retried once.
            default:
                ControlModeViewModel cmvm = (ControlModeViewModel) this.dependency;
                // Here activeOnly goes to MultiTaskHandler instead of being sent as a request
                // parameter.
                return cmvm.connectionManager.connection.authenticate((String) this.argument).timeout(5L, TimeUnit.SECONDS).delay(100L, TimeUnit.MILLISECONDS).flatMap(new MultiTaskHandler(cmvm, 2, this.activeOnly)).flatMap(new ToolParameterFunction(cmvm, 1)).retry(1L);
        }
    }
}
