/*
 * Reports intro swipes to analytics through the owner's tracker; of the three listener callbacks,
 * only d does any work.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class IntroPageChangeListener implements androidx.viewpager.widget.k_2 {
    public final IntroFragment2 owner;

    public IntroPageChangeListener(final IntroFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void b(final float n, final int n2) {
    }

    @Override
    public final void c(final int n) {
    }

    @Override
    public final void d(final int n) {
        final String localeCode = LinkUtils.getLocaleCode();
        // An argument of 2 gives the Slide-Swipe-Complete label; any other value, such as 0 or 1,
        // gives Slide-Swipe.
        final String eventLabel = n == 2 ? "Slide-Swipe-Complete" : "Slide-Swipe";
        // The current locale code is passed along with the View App Introduction event.
        this.owner.tracker.track(new DispatchingHandler(AnalyticsCategoryType.P, "View App Introduction", 14), new app.emoji.KindedFactory("Intro", 0, null, eventLabel), new androidx.appcompat.widget.q2_2(null, null, localeCode, null, 16), true);
    }
}
