/*
 * Tears down a Nordic DFU firmware update when RxJava calls its cancel hook: the controller is
 * told to abort, then the progress listener is unregistered from the application held by the scan
 * manager.
 */
package com.welsafen.softwaresolutions.link.managers;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public final class DfuServiceCanceller implements io.reactivex.rxjava3.functions.Cancellable {
    public final DfuServiceController dfuService;
    public final BleScanManager dfuContext;
    public final DfuProgressListener listener;

    public DfuServiceCanceller(DfuServiceController dfuService, BleScanManager dfuContext,
                               DfuProgressListener listener) {
        this.dfuService = dfuService;
        this.dfuContext = dfuContext;
        this.listener = listener;
    }

    @Override
    public final void cancel() {
        DfuServiceController controller = this.dfuService;
        BleScanManager context = this.dfuContext;
        DfuProgressListener listener = this.listener;

        controller.abort();
        // Unregistering against the scan manager's application only matches if the listener was
        // registered with that same context.
        DfuServiceListenerHelper.unregisterProgressListener(context.app, listener);
    }
}
