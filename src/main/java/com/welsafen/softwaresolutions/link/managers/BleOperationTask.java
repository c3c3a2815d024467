/*
 * An RxJava Action that, each time it runs, branches on the operation id fixed at construction: 0
 * does nothing, 1, 2 and 3 each call one static method on a different BLE operation class, and any
 * other id only reads the cloud sync service's static job id into a local variable.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.genericTool.IdentifyToolBleOperation;
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperation;
import com.welsafen.softwaresolutions.link.model.genericTool.WriteSessionAuthorizeContentBleOperation;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;

import io.reactivex.rxjava3.functions.Action;

/**
 * Act As Wrapper Class for BleOperation Action
 */

public final class BleOperationTask implements Action {

    public final int operationId;
    public BleOperationTask(int operationId) {
        this.operationId = operationId;
    }

    @Override
    public void run() {
        // The id is final, so a given task takes the same branch on every run.
        switch (operationId) {
            case 0:
                break;
            case 1:
                IdentifyToolBleOperation.invokeLambda();
                break;
            case 2:
                ReadDrainCleanerRunDataBleOperation.doNothing();
                break;
            case 3:
                WriteSessionAuthorizeContentBleOperation.invokeExecuteLambda();
                break;
            default:
                int jobId = CloudSyncServicePostLollipop.jobId;
                break;
        }
    }

}
