/*
 * Holds the default SharedPreferences of the context it is built with, looked up once at
 * construction and shared through a public field.
 */
package app.link.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferencesProvider {
    public final SharedPreferences preferences;

    public PreferencesProvider(Context ctx) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }
}
