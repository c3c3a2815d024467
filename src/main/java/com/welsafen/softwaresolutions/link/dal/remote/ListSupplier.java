/*
 * Supplies a fresh empty list on each get() call, chosen by caseId, so each Rx collect starts from
 * its own container, as in the registration paging.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import functions.ValueSupplier;
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFirmwareVersionsBleOperation;

import java.util.ArrayList;

public final class ListSupplier implements ValueSupplier {

    public final int caseId;

    public ListSupplier(int n){
        this.caseId=n;
    }

    @Override
    public final java.lang.Object get(){
        switch (caseId){
            case 3:
                // Case 3 delegates to the firmware operation; cases 1, 2 and any other value
                // return a new empty ArrayList.
                return ReadFirmwareVersionsBleOperation.createEmptyList();
            case 1:
                return new ArrayList();
            case 2: return new ArrayList();
            default:
        }
        return new ArrayList();
    }
}
