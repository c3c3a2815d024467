/*
 * Wraps the default SharedPreferences of the given context, looked up once in the constructor and
 * shared through a final field.
 */
package app.link.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferencesHolder {
    public final SharedPreferences preferences;

    public PreferencesHolder(Context ctx) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }
}
