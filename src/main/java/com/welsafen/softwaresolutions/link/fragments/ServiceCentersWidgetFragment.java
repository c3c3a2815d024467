/*
 * Service-center card built on BaseWidgetFragment. bindViews looks up the card's views through
 * findView, attaches ServiceCenterClickListener cases 0 to 2 to three of them, puts the panel in
 * state 0 and hands the view model a FragmentActionHandler. It also builds a branded
 * location-access message whose whole text is clickable and whose first extracted group is tinted
 * and bold. It exposes that message and the view-all button to the base class under other field
 * names. onCreate and onViewCreated work with lifecycleHelper the same way the sibling widget
 * fragments do.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

import compat.ContextColorHelper;

public final class ServiceCentersWidgetFragment extends BaseWidgetFragment implements ViewFinder, ContentRefresher {

    public final n_2 lifecycleHelper = new n_2(1);
    public View rootView;
    // The card's views, bound in bindViews.
    public TextView statusText;
    public TextView actionText;
    public TextView errorText;
    public TextView hintText;
    public View panelView;
    public View sectionView;
    public View footerView;
    public View progressView;
    public View gpsIndicator;
    /**
     * Built anew in each bindViews; onDestroyView leaves it in place.
     */
    public android.text.SpannableString errorMessage;

    public ServiceCentersWidgetFragment() {
        new HashMap<>();
    }

    @Override
    public final View findView(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        this.statusText = (TextView) viewFinder.findView(R.id.txt_distance);
        // subtitleText, detailText, emptyView and contentView are inherited; emptyView holds the
        // service-center info container and contentView the progress bar, whatever their names
        // suggest.
        this.subtitleText = (TextView) viewFinder.findView(R.id.txt_address_line1);
        this.detailText = (TextView) viewFinder.findView(R.id.txt_state);
        this.actionText = (TextView) viewFinder.findView(R.id.txt_phone);
        this.errorText = (TextView) viewFinder.findView(R.id.txt_error);
        this.emptyView = viewFinder.findView(R.id.container_service_center_info);
        this.hintText = (TextView) viewFinder.findView(R.id.txt_service_center_name);
        this.panelView = viewFinder.findView(R.id.retry_icon);
        this.contentView = viewFinder.findView(R.id.progress_bar);
        this.gpsIndicator = viewFinder.findView(R.id.btn_view_all_service_centers);
        this.sectionView = viewFinder.findView(R.id.failed_alert);
        this.footerView = viewFinder.findView(R.id.txt_loading);
        this.progressView = viewFinder.findView(R.id.container_loading);
        // Listeners are set only on views the layout has: case 0 on the retry icon, 1 on the info
        // container and 2 on the view-all button.
        View view = this.panelView;
        if (view != null) {
            view.setOnClickListener(new ServiceCenterClickListener(this, 0));
        }
        View view2 = this.emptyView;
        if (view2 != null) {
            view2.setOnClickListener(new ServiceCenterClickListener(this, 1));
        }
        View view3 = this.gpsIndicator;
        if (view3 != null) {
            view3.setOnClickListener(new ServiceCenterClickListener(this, 2));
        }
        setPanelState(0, true);
        // This line has no null check, so the layout must contain the info container.
        this.emptyView.setEnabled(false);
        this.viewModel.actionHandler = new FragmentActionHandler(this, 6);
        // Set over the whole display text, from index 0 to its length, so a tap anywhere in the
        // message reaches this span.
        androidx.compose.ui.text.platform.e_2 linkSpan = new androidx.compose.ui.text.platform.e_2(this, 3);
        String message = String.format(LinkUtils.getLocalizedContext(requireContext()).getString(R.string.you_can_let_welsafen_link_access_your_location_through_your_phones_settings), LinkUtils.getLocalizedContext(requireContext()).getString(R.string.brand));
        // Spans index into the display text, while the groups come from the formatted message
        // before stripping.
        String displayText = LinkUtils.stripBrackets(message);
        this.errorMessage = new SpannableString(displayText);
        this.errorMessage.setSpan(linkSpan, 0, displayText.length(), 0);
        ArrayList findAccentList = LinkUtils.extractGroups(message);
        if (!findAccentList.isEmpty()) {
            String str = (String) findAccentList.get(0);
            // Only the first occurrence is styled. For display text "Open Settings now" and group
            // "Settings", indexOf is 5 and length is 8 + 5 = 13, so characters 5 to 12 turn
            // accent-colored and bold. A group absent from the display text gives -1, and setSpan
            // then throws.
            int indexOf = displayText.indexOf(str);
            int length = str.length() + indexOf;
            this.errorMessage.setSpan(new ForegroundColorSpan(ContextColorHelper.getColor(getActivity(), R.color.colorAccent)), indexOf, length, 0);
            // Style 1 is Typeface.BOLD.
            this.errorMessage.setSpan(new StyleSpan(1), indexOf, length, 0);
        }
        // Without LinkMovementMethod the text view would not pass taps to the clickable span.
        this.errorText.setMovementMethod(LinkMovementMethod.getInstance());
        this.errorText.setText(this.errorMessage);
        // The base class and the location callbacks read the message and the view-all row under
        // these names.
        this.alertText = this.errorText;
        this.alertTextContent = this.errorMessage;
        this.registrationRow = this.gpsIndicator;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The view-change notifier is made current only while the superclass is created
        n_2 lifecycleBinder = n_2.b;
        n_2.b = this.lifecycleHelper;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = lifecycleBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.widget_fragment_service_centers, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // alertText, alertTextContent, registrationRow and errorMessage are not cleared here and
        // keep their last objects.
        super.onDestroyView();
        this.rootView = null;
        this.statusText = null;
        this.subtitleText = null;
        this.detailText = null;
        this.actionText = null;
        this.errorText = null;
        this.emptyView = null;
        this.hintText = null;
        this.panelView = null;
        this.contentView = null;
        this.gpsIndicator = null;
        this.sectionView = null;
        this.footerView = null;
        this.progressView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleHelper.b(this);
    }
}
