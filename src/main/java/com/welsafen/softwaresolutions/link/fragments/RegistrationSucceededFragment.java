/*
 * Shows the product-registration success view, built like InputFragment. onCreateView keeps the
 * base class's view or inflates its own layout, findViewById reads from that root and returns null
 * without one, and onDestroyView drops the view fields. bindViews starts the check mark, wires the
 * continue button and fills two texts from the analyticsEvent field: a thank-you title with the
 * account holder's name, and a registration message. onCreate puts lifecycleHolder in the static
 * n_2.b only while the base onCreate runs.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.AnimatedCheckMark;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import okhttp3.internal.connection.n_2;

import java.util.HashMap;

public final class RegistrationSucceededFragment extends CheckMarkDialogFragment implements views.ViewFinder, views.ContentRefresher {
    public View rootView;
    public final n_2 lifecycleHolder = new n_2(1);

    public RegistrationSucceededFragment() {
        new HashMap<>();
    }

    @Override
    public final View findViewById(int view) {
        View view2 = this.rootView;
        if (view2 == null) {
            return null;
        }
        return view2.findViewById(view);
    }

    @Override
    public final void bindViews(views.ViewFinder viewFinder) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById(R.id.root_view);
        this.checkMark = (AnimatedCheckMark) viewFinder.findViewById(R.id.checkmark);
        this.title = (TextView) viewFinder.findViewById(R.id.thank_you_message);
        this.message = (TextView) viewFinder.findViewById(R.id.product_name_registered_message);
        this.actionButton = (RelativeLayoutWithChevronAnimationOnTouch) viewFinder.findViewById(R.id.continue_btn);
        // The listener is set before check() is called, so the check mark already has it when it
        // changes.
        this.checkMark.setOnCheckMarkListener(new com.google.common.reflect.g(this, 27));
        this.checkMark.check();
        this.actionButton.setOnClickListener(new com.google.android.material.textfield.a_2(this, 10));
        TextView textView = this.title;
        // The thank-you string has one format slot for the name. An empty first or last name
        // counts as missing just as null does, so a blank first name falls through to the last
        // name.
        String string = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.thank_you);
        // analyticsEvent.secondary is cast to AccountManager here, while primary is cast to String
        // for the message; any other type in either field throws ClassCastException.
        AccountManager account = (AccountManager) this.analyticsEvent.secondary;
        // Greets by first name, then last name, then the stored user name
        textView.setText(String.format(string, new Object[]{
                account.getFirstName() != null && !account.getFirstName().isEmpty() ? account.getFirstName()
                : account.getLastName() != null && !account.getLastName().isEmpty() ? account.getLastName()
                : account.appPreferences.preferences.getString("username", null)}));
        // The registration message's format slot gets the String held in analyticsEvent.primary.
        this.message.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.your_was_registered_successfully), new Object[]{(String) this.analyticsEvent.primary}));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Same swap as in InputFragment: n_2.b holds this fragment's lifecycleHolder only while
        // super.onCreate runs and is then restored.
        n_2 previous = n_2.b;
        n_2.b = this.lifecycleHolder;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            // Inflated without attaching, since the fragment manager adds the returned view to the
            // container.
            this.rootView = layoutInflater.inflate(R.layout.product_registration_succeeded_dialog_fragment_layout, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Nulling the views makes findViewById return null until a new view is created.
        this.rootView = null;
        this.checkMark = null;
        this.title = null;
        this.message = null;
        this.actionButton = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleHolder.b(this);
    }
}
