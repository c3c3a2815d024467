/*
 * Lifecycle base for screens that need no runtime permissions. It forwards destroy, pause, stop
 * and resume to a presenter that may be null, and it applies the same light status bar styling as
 * the permission-aware base. onPause and onStop are final, so subclasses cannot change that
 * forwarding.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Build;
import android.view.View;

import com.welsafen.softwaresolutions.link.R;

import compat.ContextColorHelper;

import lifecycle.ToolFilter;

public abstract class BaseActivityWithoutPermissions extends SessionActivity {
    public abstract
    ToolFilter getPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(getPresenter() != null) {
            getPresenter().onPause();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if(getPresenter() != null) {
            getPresenter().onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the permission-aware base, the window styling is applied before the presenter's
        // onResume runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            applyNavigationBarTheme(this, ContextColorHelper.getColor(this, R.color.white));
        }
        if(getPresenter() != null) {
            getPresenter().onResume();
        }
    }
}
