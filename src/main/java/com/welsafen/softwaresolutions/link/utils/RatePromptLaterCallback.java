/*
 * Callback for the declining buttons of the rate-app prompts. Mode 0, the later button of the yes
 * prompt, logs a Later-Click and passes rateMaybeLater. Mode 1 or any other mode, the no button of
 * the feedback dialog, logs a No-Click and passes neverShowRatePopup. Each key goes with true to
 * f1_2.D on the fragment target's preferences.
 */
package com.welsafen.softwaresolutions.link.utils;

import androidx.appcompat.widget.q2_2;
import androidx.lifecycle.f1_2;

import app.emoji.KindedFactory;
import app.link.repository.PreferencesProvider;
import analytics.AnalyticsTracker;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;

public class RatePromptLaterCallback implements ActionCallback{

    public final AnalyticsTracker eventLogger;
    public final FragmentActionHandler fragment;

    public final int mode;

    public RatePromptLaterCallback(AnalyticsTracker eventLogger, FragmentActionHandler fragment,int mode){
        this.mode=mode;

        this.eventLogger=eventLogger;

        this.fragment=fragment;
    }


    @Override
    public void execute() {
        // Both modes cast fragment.target to PreferencesProvider after the event is logged, so a
        // target of another type throws ClassCastException before any key is passed.
        switch (mode){
            case 0 : {
                com.welsafen.softwaresolutions.link.managers.DispatchingHandler dispatchingHandler = new DispatchingHandler(AnalyticsCategoryType.S, "Rate App", 14);
                KindedFactory kindedFactory = new KindedFactory("YesPrompt", 0, null, "Later-Click");
                q2_2 analyticsParams = new q2_2(null, null, null, null, 16);
                eventLogger.logEvent(dispatchingHandler, kindedFactory, analyticsParams,true);
                f1_2.D(((PreferencesProvider) fragment.target).preferences, "rateMaybeLater", true);
                break;
            }
            case 1:
            default:{
                com.welsafen.softwaresolutions.link.managers.DispatchingHandler dispatchingHandler = new DispatchingHandler(AnalyticsCategoryType.S, "Rate App", 14);
                KindedFactory kindedFactory = new KindedFactory("NoPrompt", 0, null, "No-Click");
                q2_2 analyticsParams = new q2_2(null, null, null, null, 16);
                eventLogger.logEvent(dispatchingHandler, kindedFactory, analyticsParams,true);
                f1_2.D(((PreferencesProvider) fragment.target).preferences, "neverShowRatePopup", true);
                break;
            }
        }
    }
}
