package androidx.appcompat.widget;

import com.welsafen.softwaresolutions.link.viewmodels.ProfileItem;

import java.util.List;

/**
 * A screen's state. Kind 4, the initial sync: the application (d), the account (e), the sync
 * manager (f), the scan source (g) and the running sync's observer (o). Kind 5, the change of a
 * tool's profile: all profiles (d), the profiles shown (e), the result callback (f), the profile
 * manager (g), the running request's observer (o) and the registration (p).
 */
public final class c0_2 implements lifecycle.ToolFilter {
    public final int kind;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object o;
    public Object p;

    public c0_2(int kind) {
        this.kind = kind;
    }

    /** The profile chosen among those shown, or null when none is. */
    public final ProfileItem j() {
        if (e != null) {
            for (Object item : (List<?>) e) {
                if (((ProfileItem) item).selected) {
                    return (ProfileItem) item;
                }
            }
        }
        return null;
    }
}
