/*
 * Serializable, mutable pair of a display name and an ISO state code. toString returns only the
 * name, so anything that shows the object through toString displays the name, or null if it was
 * never set.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import java.io.Serializable;

public class StateViewModel implements Serializable {
    private String mName;
    private String mIsoStateCode;

    public StateViewModel(String name, String isoStateCode){
        this.mName = name;
        this.mIsoStateCode = isoStateCode;
    }
    public String getIsoStateCode() {
        return mIsoStateCode;
    }

    public String getName() {
        return mName;
    }

    public void setIsoStateCode(String isoStateCode) {
        this.mIsoStateCode = isoStateCode;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
