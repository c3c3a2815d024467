/*
 * Reports whether a sync must wait: both the supplier and the predicate form return true while
 * PressToolCommunicationManager2's ready flag is not true, reached through the mediator's fields.
 */
package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.functions.BooleanSupplier;
import io.reactivex.rxjava3.functions.Predicate;

public final class SyncBlockedPredicate implements BooleanSupplier, Predicate
{

    public final android.support.v4.media.f_2 source;

    public SyncBlockedPredicate(android.support.v4.media.f_2 mediator)
    {
        source = mediator;
    }

    @Override
    public final boolean getAsBoolean()
    {
        return ((PressToolCommunicationManager2)((androidx.compose.ui.text.input.x_2)source.e).g).ready.get() != true;
    }

    /**
     * The argument is ignored, and the result depends only on the ready flag at call time.
     */
    @Override
    public final boolean test(Object obj)
    {
        return ((PressToolCommunicationManager2)((androidx.compose.ui.text.input.x_2)source.e).g).ready.get() != true;
    }
}
