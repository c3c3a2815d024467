package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import java.util.Collection;

/**
 * MaterialDialog.Builder as the callers fill it: b is the title, j the content colour, m, n and o
 * the positive, neutral and negative texts, r the colour of the choice widgets, t and u the negative
 * and neutral colours (T and S: whether they were set), w, x and y the positive, negative and
 * neutral callbacks, z the single-choice callback, B and C
 * whether the dialog cancels on back and on an outside touch, D the selected item, I the item
 * colour, P whether the progress is a horizontal bar, Q and U whether the content and item colours
 * were set. k_2 hands them to the builder when it builds the dialog.
 */
public class h_2 extends MaterialDialog.Builder {

    public CharSequence b;

    public int j;

    public CharSequence m;

    public CharSequence n;

    public CharSequence o;

    public ColorStateList r;

    public ColorStateList t;

    public ColorStateList u;

    public j_2 w;

    public j_2 x;

    public j_2 y;

    public i_2 z;

    public boolean B = true;

    public boolean C = true;

    public int D = -1;

    public int I;

    public boolean P;

    public boolean Q;

    public boolean S;

    public boolean T;

    public boolean U;

    public h_2(Context context) {
        super(context);
        j = contentColor;
        I = itemColor;
    }

    public final void a(CharSequence content) {
        content(content);
    }

    public final void b(View view) {
        customView(view, false);
    }

    public final void c(Collection<?> items) {
        items(items);
    }

    public final void d(int color) {
        positiveColor(color);
    }

    public final void e(int max) {
        progress(true, max);
    }

    final MaterialDialog.Builder apply() {
        if (b != null) {
            title = b;
        }
        contentColor = j;
        positiveText = m;
        neutralText = n;
        negativeText = o;
        if (r != null) {
            choiceWidgetColor = r;
        }
        if (t != null) {
            negativeColor = t;
        }
        if (u != null) {
            neutralColor = u;
        }
        negativeColorSet = T;
        neutralColorSet = S;
        if (w != null) {
            onPositiveCallback = (dialog, which) -> w.d((k_2) dialog);
        }
        if (x != null) {
            onNegativeCallback = (dialog, which) -> x.d((k_2) dialog);
        }
        if (y != null) {
            onNeutralCallback = (dialog, which) -> y.d((k_2) dialog);
        }
        if (z != null) {
            listCallbackSingleChoice = (dialog, view, which, text) -> {
                z.c(which, text);
                return true;
            };
        }
        cancelable = B;
        canceledOnTouchOutside = C;
        selectedIndex = D;
        itemColor = I;
        indeterminateIsHorizontalProgress = P;
        contentColorSet = Q;
        itemColorSet = U;
        return this;
    }
}
