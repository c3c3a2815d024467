/*
 * Button callback for the rate-app prompts. Each mode logs a "Rate App" analytics event naming the
 * prompt and the click, then calls LinkUtils.rateApp, showRatingPrompt or sendFeedbackEmail, or
 * opens a feedback dialog. Modes 0 and 3 also pass the appRated and neverShowRatePopup keys with
 * true to f1_2.D on the fragment target's preferences. Mode 2 chains into a second dialog whose
 * buttons are a mode 3 instance of this class and a RatePromptLaterCallback.
 */
package com.welsafen.softwaresolutions.link.utils;

import androidx.appcompat.widget.q2_2;
import androidx.lifecycle.f1_2;

import app.emoji.KindedFactory;
import app.link.repository.PreferencesProvider;
import analytics.AnalyticsTracker;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;

/**
 * Handles the buttons of the rate-app prompts; the mode selects which button was clicked.
 */
public class RateAppPromptCallback implements ActionCallback {

    public final AnalyticsTracker eventLogger;
    public final MainTabsActivity activity;

    public final FragmentActionHandler fragment;
    public final int mode;

    /**
     * Always builds a mode 1 callback, the yes button of the initial prompt.
     */
    public RateAppPromptCallback(MainTabsActivity activity, FragmentActionHandler fragment, AnalyticsTracker eventLogger){
        this.mode=1;
        this.eventLogger = eventLogger;
        this.activity = activity;
        this.fragment = fragment;
    }



    public RateAppPromptCallback(AnalyticsTracker eventLogger, FragmentActionHandler fragment, MainTabsActivity activity, int mode){
        this.mode=mode;
        this.eventLogger=eventLogger;
        this.activity=activity;
        this.fragment=fragment;
    }

    @Override
    public void execute() {
        // Modes 0 and 3 cast fragment.target to PreferencesProvider, so the target must be one or
        // the cast throws; modes 1 and 2 never touch it.
        switch (mode){
             case 0 : {
                 com.welsafen.softwaresolutions.link.managers.DispatchingHandler dispatchingHandler = new DispatchingHandler(AnalyticsCategoryType.P, "Rate App", 14);
                 KindedFactory kindedFactory = new KindedFactory("YesPrompt", 0, null, "Yes-Click");
                 q2_2 analyticsParams = new q2_2(null, null, null, null, 16);
                 eventLogger.logEvent(dispatchingHandler, kindedFactory, analyticsParams,true);
                 f1_2.D(((PreferencesProvider) fragment.target).preferences, "appRated", true);
                 f1_2.D(((PreferencesProvider) fragment.target).preferences, "neverShowRatePopup", true);
                 // The preference calls come before rateApp, so an exception from rateApp would
                 // not skip them.
                 LinkUtils.rateApp(activity,fragment);
                 break;
             }
             case 1 :
             {
                 com.welsafen.softwaresolutions.link.managers.DispatchingHandler dispatchingHandler = new DispatchingHandler(AnalyticsCategoryType.S, "Rate App", 14);
                 KindedFactory kindedFactory = new KindedFactory("InitialPrompt", 0, null, "Yes-Click");
                 q2_2 analyticsParams = new q2_2(null, null, null, null, 16);
                 eventLogger.logEvent(dispatchingHandler, kindedFactory, analyticsParams,true);
                 LinkUtils.showRatingPrompt(activity,fragment, eventLogger);
                 break;
             }
             case 2 :
                 {
                     com.welsafen.softwaresolutions.link.managers.DispatchingHandler dispatchingHandler = new DispatchingHandler(AnalyticsCategoryType.S, "Rate App", 14);
                     KindedFactory kindedFactory = new KindedFactory("InitialPrompt", 0, null, "No-Click");
                     q2_2 analyticsParams = new q2_2(null, null, null, null, 16);
                     eventLogger.logEvent(dispatchingHandler, kindedFactory, analyticsParams,true);
                     // The positive callback is non-null, so createTwoButtonActivityDialog gives
                     // it action 3. The RatePromptLaterCallback in mode 1 gets action 4.
                     RateAppPromptCallback rateAppPromptCallback = new RateAppPromptCallback(eventLogger, fragment, activity, 3);
                     RatePromptLaterCallback ratePromptLaterCallback = new RatePromptLaterCallback(eventLogger, fragment, 1);
                     com.afollestad.materialdialogs.k_2 sendOpinion = DialogHelper.createTwoButtonActivityDialog(activity, null, LinkUtils.getLocalizedResources(activity).getString(R.string.would_you_mind_giving_us_some_feedback),
                                     LinkUtils.getLocalizedResources(activity).getString(R.string.ok_sure), rateAppPromptCallback, LinkUtils.getLocalizedResources(activity).getString(R.string.no_thanks), ratePromptLaterCallback);
                     sendOpinion.show();
                     break;
                 }
             // default sits with case 3, so any mode other than 0, 1 or 2 logs the NoPrompt
             // yes-click and sends the feedback email.
             default:
             case 3:
             {
                 com.welsafen.softwaresolutions.link.managers.DispatchingHandler dispatchingHandler = new DispatchingHandler(AnalyticsCategoryType.P, "Rate App", 14);
                 KindedFactory kindedFactory = new KindedFactory("NoPrompt", 0, null, "Yes-Click");
                 q2_2 analyticsParams = new q2_2(null, null, null, null, 16);
                 eventLogger.logEvent(dispatchingHandler, kindedFactory, analyticsParams,true);
                 f1_2.D(((PreferencesProvider) fragment.target).preferences, "neverShowRatePopup", true);
                 // neverShowRatePopup is passed before the email call and appRated after it, so an
                 // exception from sendFeedbackEmail would skip only appRated.
                 LinkUtils.sendFeedbackEmail(activity);
                 f1_2.D(((PreferencesProvider) fragment.target).preferences, "appRated", true);
                 break;
             }

        }
    }
}
