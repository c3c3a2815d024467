/*
 * Passes its context, ProductRegistrationManager and ProductRepository unchanged to the superclass
 * constructor; this constructor does not assign the public context field.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.Context;

public final class MotionLayoutView extends androidx.constraintlayout.motion.widget.h0_2 {

    public Context context;

    public MotionLayoutView(Context c, ProductRegistrationManager prm, ProductRepository pr) {
        super(c, prm, pr);
    }

}
