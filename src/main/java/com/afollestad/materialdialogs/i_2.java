package com.afollestad.materialdialogs;

/** The callback of a single-choice list (MaterialDialog.ListCallbackSingleChoice) as its implementers write it. */
public interface i_2 {

    void c(int which, CharSequence text);
}
