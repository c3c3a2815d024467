/*
 * Updates the request held by a ServiceExchange. Kind 0 stores an incoming ItemList as the
 * request. Any other kind copies the tool profile from a HabemusStatusUpdate into that request's
 * count.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.HabemusStatusUpdate;
import com.welsafen.softwaresolutions.link.model.StatusUpdate;

import app.binary.ItemList;
import functions.Consumer2;

public final class ToolProfileUpdater implements Consumer2 {

    public final int kind;

    public final ServiceExchange holder;

    public ToolProfileUpdater(ServiceExchange holder, int kind){
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ItemList request = (ItemList) obj;
                this.holder.request = request;
                break;

            default:
                StatusUpdate update = (StatusUpdate) obj;
                ServiceExchange exchange = this.holder;

                exchange.getClass();
                // Other update types, and a status that arrives before any request is stored, are
                // ignored.
                if (update instanceof HabemusStatusUpdate && exchange.request != null){
                    exchange.request.count = ((HabemusStatusUpdate)update).getToolProfile();
                }
        }
    }


}
