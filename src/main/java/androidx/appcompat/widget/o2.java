package androidx.appcompat.widget;

import android.view.MenuItem;

/** A popup menu's item-click listener as its implementers write it (no result). */
public interface o2 {

    void onMenuItemClick(MenuItem item);
}
