package tasks;

import com.welsafen.softwaresolutions.link.fragments.InputFragment;
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersFragment;

/**
 * A screen's call carried to the main thread with its text: kind 7 shows the create-account
 * screen's message, kind 8 reports the service centers' failed load. Each reaches the base
 * implementation, since the overrides only post.
 */
public final class DeferredCall implements Runnable {
    private final Object target;
    private final int kind;
    private final String text;

    /** The flag is not read by either kind. */
    public DeferredCall(Object target, int kind, String text, boolean unused) {
        this.target = target;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void run() {
        if (kind == 7) {
            InputFragment.callSuperShowMessage((InputFragment) target, text);
        } else {
            ServiceCentersFragment.accessSuperOnLoadFailed((ServiceCentersFragment) target, text);
        }
    }
}
