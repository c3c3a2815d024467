/*
 * Intro screen with a swipeable info pager, tab dots, and buttons for log-in or account creation.
 * findViewById searches this fragment's own root view, so bindViews can look views up through it.
 * It returns null before onCreateView and after onDestroyView. onCreate and onViewCreated surround
 * the superclass calls with a shared static slot and this fragment's stateHolder.
 */
package com.welsafen.softwaresolutions.link.fragments;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import adapters.InfoPagerAdapter;
import views.ContentRefresher;
import views.ViewFinder;

public final class IntroFragment2 extends IntroFragment implements ViewFinder, ContentRefresher {

    public final okhttp3.internal.connection.n_2 stateHolder = new okhttp3.internal.connection.n_2(1);

    {
        new HashMap();
    }

    public android.view.View rootView;

    @Override
    public final android.view.View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * viewPager and tabLayout are used without null checks, so the layout must contain them; the
     * two buttons are optional. getView() must already be non-null, so this has to run after
     * onCreateView has returned.
     */
    @Override
    public final void bindViews(ViewFinder viewFinder) {
        viewPager      = (ViewPager) viewFinder.findViewById(R.id.view_pager);
        tabLayout      = (TabLayout) viewFinder.findViewById(R.id.tab_dots);
        contentView    = viewFinder.findViewById(R.id.container_view_pager);
        android.view.View btnLogin  = viewFinder.findViewById(R.id.btn_go_to_login);
        android.view.View btnCreate = viewFinder.findViewById(R.id.btn_go_to_create_account);
        // Listener index 0 handles log-in and index 1 handles account creation.
        if (btnLogin != null)
            btnLogin.setOnClickListener(new LoginChoiceClickListener(this, 0));
        if (btnCreate != null)
            btnCreate.setOnClickListener(new LoginChoiceClickListener(this, 1));
        viewPager.setPageTransformer(true, new com.google.gson.internal.b_2(7));
        this.getView().getViewTreeObserver().addOnGlobalLayoutListener(new androidx.appcompat.view.menu.e_2(this, 3));
        InfoPagerAdapter adapter = new InfoPagerAdapter(getChildFragmentManager(), 0);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new IntroPageChangeListener(this));
        // With autoRefresh true, the dots are rebuilt whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public final void onCreate(android.os.Bundle bundle) {
        // Installs this fragment's notifier while the superclass initialises, then restores the previous one.
        okhttp3.internal.connection.n_2 previous = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = stateHolder;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(bundle);
        okhttp3.internal.connection.n_2.b = previous;
    }

    /**
     * Falls back to inflating fragment_intro when the superclass returns no view, and keeps the
     * result in rootView for findViewById.
     */
    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle) {
        android.view.View view = super.onCreateView(inflater, container, bundle);
        rootView = view != null ? view : inflater.inflate(R.layout.fragment_intro, container, false);
        return rootView;
    }

    /**
     * Clearing the view references lets the destroyed view hierarchy be collected while the
     * fragment lives on, and makes findViewById return null.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView    = null;
        viewPager   = null;
        tabLayout   = null;
        contentView = null;
    }

    /**
     * stateHolder.b runs only after the superclass has finished its own view setup.
     */
    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        super.onViewCreated(view, bundle);
        stateHolder.b(this);
    }
}
