package com.afollestad.materialdialogs;

/** The MaterialDialog built from what the callers set on an h_2. */
public class k_2 extends MaterialDialog {

    public k_2(h_2 builder) {
        super(builder.apply());
    }
}
