package com.welsafen.softwaresolutions.link.services;

import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.viewmodels.ProductToolViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.RegisteredToolItem;
import com.welsafen.softwaresolutions.link.viewmodels.RegistrationHolder;

import java.util.List;

/**
 * Observer of background scan results that updates the scanned tool of each registered tool.
 */
public final class ScanResultsObserver extends io.reactivex.rxjava3.observers.DisposableObserver<List<BLETool>> {
    public final ScanNearbyDeviceInBackgroundServicePostLollipop scanService;
    public final long startTimeMillis;

    /**
     * Creates the observer.
     *
     * @param scanService   service that started the scan
     * @param startTimeMillis time when scan started
     */
    public ScanResultsObserver(ScanNearbyDeviceInBackgroundServicePostLollipop scanService, long startTimeMillis) {
        super();

        this.scanService = scanService;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public void onComplete() {
        String tag = scanService.logTag;
    }

    @Override
    public void onError(Throwable ex) {
        ex.printStackTrace();

        if (scanService.scanObserver != null && !scanService.scanObserver.isDisposed()) {
            scanService.scanObserver.dispose();
        }
    }

    @Override
    public void onNext(List<BLETool> connectedToolSets) {
        // Lists arriving within 2000 ms of startTimeMillis are ignored. For example, with a start
        // at 0, a list at 1500 ms is skipped and a list at 10000 ms is applied.
        if ((System.currentTimeMillis() - startTimeMillis) > 2000) {
            // clear the scanned tool of every registered tool, then set the one that matches it
            for (RegistrationHolder regH : scanService.scanTargets) {
                if (regH instanceof ProductToolViewModel) {
                    RegisteredToolItem regT = ((ProductToolViewModel) regH).toolModel;
                    // Each target is reset first, so a tool missing from this list ends up with no
                    // scanned tool.
                    regT.updateTool(null, false);

                    if (!connectedToolSets.isEmpty()) {
                        for (BLETool tool : connectedToolSets) {
                            if (regT.getRegisteredTool().hasSameSerialNrAndIdAsBLETool(tool) == true) {
                                regT.updateTool(tool, false);
                                // Only the first tool with a matching serial number and id is
                                // applied.
                                break;
                            }
                        }
                    }
                }
            }
        }

        String tag = scanService.logTag;
        connectedToolSets.size();
    }
}
