package session

import android.content.Context
import app.link.repository.PreferencesProvider
import com.welsafen.softwaresolutions.link.ToolboxApplication

/**
 * The signed-in session as AccountManager keeps it in the default shared preferences: the
 * account's id ("id") and its access token ("access_token").
 */
object SessionStore {
    private val preferences
        get() = PreferencesProvider(ToolboxApplication.component.appModule.application as Context).preferences

    /** 0 when no account is stored. */
    val accountId: Int
        get() = preferences.getInt("id", 0)

    /** null when signed out. */
    val authToken: String?
        get() = preferences.getString("access_token", null)
}
