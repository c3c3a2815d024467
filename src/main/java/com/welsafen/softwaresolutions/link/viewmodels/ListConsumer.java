/*
 * Receives a list emitted by a stream and applies it to PressToolViewModel2 in one of two ways,
 * chosen by kind. Kind 0 sorts the list in place and hands it to the category manager as the
 * country list. Any other kind copies the list's items into the owner's selected-category list.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final int kind;

    public final PressToolViewModel2 owner;

    public ListConsumer(PressToolViewModel2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {

        List entries = (List) o;

        switch (kind) {
            case 0:
                {
                    // The emitted list itself is sorted in place before it becomes the country
                    // list.
                    Collections.sort(entries, new androidx.compose.runtime.o_2(16));
                    ((LocaleModel) owner.categoryManager).setCountryList(entries);
                    return;
                }
            default:
                {
                    // The owner's list is refilled in place rather than replaced, so anything
                    // holding that same ArrayList sees the new entries.
                    ArrayList list = (ArrayList) owner.selectedCategory;

                    list.clear();
                    list.addAll(entries);
                    return;
                }
        }
    }
}
