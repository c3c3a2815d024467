package com.afollestad.materialdialogs;

import android.widget.TextView;

/** The MaterialDialog built from what the callers set on an h_2. */
public class k_2 extends MaterialDialog {
    /** The message view. */
    public final TextView o;

    public k_2(h_2 builder) {
        super(builder.apply());
        o = getContentView();
    }
}
