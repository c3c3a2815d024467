package com.afollestad.materialdialogs;

/** A dialog button's callback (MaterialDialog.SingleButtonCallback) as its implementers write it. */
public interface j_2 {

    void d(k_2 dialog);
}
