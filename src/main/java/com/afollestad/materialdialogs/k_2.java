package com.afollestad.materialdialogs;

import android.widget.TextView;

import java.util.ArrayList;

/** The MaterialDialog built from what the callers set on an h_2. */
public class k_2 extends MaterialDialog {
    /** The message view. */
    public final TextView o;
    /** What the dialog was built with, as the pickers read it: e.l is its list's items. */
    public final Content e;

    public k_2(h_2 builder) {
        super(builder.apply());
        o = getContentView();
        e = new Content(getItems());
    }

    /** Preselects the list item at this index (-1 for none). */
    public final void e(int index) {
        setSelectedIndex(index);
    }

    public static final class Content {
        public final ArrayList<CharSequence> l;

        Content(ArrayList<CharSequence> items) {
            l = items;
        }
    }
}
