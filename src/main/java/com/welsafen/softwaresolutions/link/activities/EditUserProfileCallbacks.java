/*
 * Serves the profile editing screen as both a scroll listener and an action callback. Scrolling
 * shows a header separator once the content moves past the top padding and hides it again at the
 * top, and execute runs the activity's back navigation.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.core.widget.l_2;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;

public final class EditUserProfileCallbacks implements ActionCallback, l_2 {
    public final EditUserProfileActivity_ activity;

    public EditUserProfileCallbacks(EditUserProfileActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void e(NestedScrollView v, int scrollY) {
        int i = EditUserProfileActivity.DEFAULT_INDEX;
        EditUserProfileActivity host = activity;
        // With a top padding of 16, scrollY 20 gives 4 and shows the separator, while scrollY 16
        // gives 0 and hides it.
        if (scrollY - v.getPaddingTop() > 0) {
            host.headerSeparator.setVisibility(View.VISIBLE);
        } else {
            host.headerSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    public void execute() {
        int i = EditUserProfileActivity.DEFAULT_INDEX;
        activity.onBackPressed();
    }
}
