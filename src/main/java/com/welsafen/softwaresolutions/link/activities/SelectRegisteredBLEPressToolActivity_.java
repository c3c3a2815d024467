/*
 * Subclass of SelectRegisteredBLEPressToolActivity that sets its layout and looks up its views.
 * onCreate puts its own viewInjector into the static n_2.b only while super.onCreate runs,
 * restores the earlier value, then sets activity_select_registered_blepresstool as the layout.
 * Each setContentView overload calls viewInjector.b(this) after the parent call.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;
import okhttp3.internal.connection.n_2;

public final class SelectRegisteredBLEPressToolActivity_ extends SelectRegisteredBLEPressToolActivity
        implements ViewFinder, ContentRefresher {
    public final n_2 viewInjector = new n_2(1);

    public SelectRegisteredBLEPressToolActivity_() {
        new HashMap<>();
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        this.fragmentContainer = (FrameLayout) viewFinder.findViewById(R.id.container_browse_tools_or_products);
        this.anchorView = viewFinder.findViewById(R.id.container_progress_bar);
        // Called only after fragmentContainer and anchorView have both been assigned, so
        // showToolList sees the bound views.
        super.showToolList();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The prior value is saved and put back after super.onCreate, so n_2.b is left as it was
        // once this method returns.
        n_2 previous = n_2.b;
        n_2 self = this.viewInjector;
        n_2.b = self;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = previous;
        setContentView(R.layout.activity_select_registered_blepresstool);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        this.viewInjector.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.b(this);
    }
}
