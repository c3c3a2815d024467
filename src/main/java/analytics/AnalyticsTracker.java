package analytics;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.widget.q2_2;

import app.emoji.KindedFactory;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;

import java.util.Map;

/**
 * Hands the app's analytics events and screen views to Firebase Analytics. The component's
 * provider creates it and sets firebaseAnalytics.
 *
 * An event comes in three parts: what happened (a DispatchingHandler of kind 14: category and
 * action), where (a KindedFactory of kind 0: screen, product colour and label) and about what (a
 * q2_2 of kind 16: product id, product name, locale and extra properties).
 */
public final class AnalyticsTracker {
    public FirebaseAnalytics firebaseAnalytics;

    public final void logEvent(Object event, Object details, Object extras, boolean interaction) {
        DispatchingHandler action = (DispatchingHandler) event;
        Bundle params = new Bundle();
        put(params, "category", action.secondary);
        if (details != null) {
            KindedFactory screen = (KindedFactory) details;
            put(params, "screen", screen.dependency);
            put(params, "product_color", screen.cache);
            put(params, "label", screen.factory);
        }
        if (extras != null) {
            q2_2 about = (q2_2) extras;
            put(params, "product_id", about.d);
            put(params, "product_name", about.e);
            put(params, "locale", about.f);
            if (about.g != null) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) about.g).entrySet()) {
                    put(params, String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        }
        params.putLong("interaction", interaction ? 1 : 0);
        firebaseAnalytics.logEvent(name(String.valueOf(action.primary)), params);
    }

    public final void track(Object event, Object details, Object extras, boolean interaction) {
        logEvent(event, details, extras, interaction);
    }

    public final void trackEvent(Object event, Object details, Object extras, boolean interaction) {
        logEvent(event, details, extras, interaction);
    }

    public final void onEventOccured(Object event, Object details, Object extras, boolean interaction) {
        logEvent(event, details, extras, interaction);
    }

    public final void trackScreen(Activity activity, String screenName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public final void logScreen(Activity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public final void logScreenView(Activity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    private static void put(Bundle params, String key, Object value) {
        if (value != null) {
            // Firebase keeps at most 100 characters of a parameter value.
            String text = String.valueOf(value);
            params.putString(name(key), text.length() > 100 ? text.substring(0, 100) : text);
        }
    }

    /**
     * Firebase names are letters, digits and underscores, start with a letter and are at most 40
     * characters long: "View PDP" becomes "View_PDP".
     */
    private static String name(String text) {
        String name = text.trim().replaceAll("[^A-Za-z0-9_]+", "_");
        if (name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            name = "e_" + name;
        }
        return name.length() > 40 ? name.substring(0, 40) : name;
    }
}
