/*
 * Rx consumer that replaces the contents of one of BaseToolViewModel's lists with each emitted
 * List: kind 0 targets items and every other kind targets relatedItems. The list object stays the
 * same and is cleared before the new elements are added, so anything holding that reference sees
 * the new contents.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import java.util.ArrayList;
import java.util.List;

public final class ListReplaceConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final BaseToolViewModel viewModel;

    public ListReplaceConsumer(BaseToolViewModel baseToolViewModel, int kind) {
        this.kind = kind;
        this.viewModel = baseToolViewModel;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        List list = (List) obj;
        switch (kind) {
            case 0: {
                ArrayList items = this.viewModel.items;
                items.clear();
                items.addAll(list);
                return;
            }
            default: {
                ArrayList relatedItems = this.viewModel.relatedItems;
                relatedItems.clear();
                relatedItems.addAll(list);
                return;
            }
        }
    }
}
