/*
 * Settings fragment that gives SettingsFragment its layout, view lookup and binding. contentView
 * comes from the base class or from inflating fragment_settings, and findViewById searches it, so
 * the fragment can serve as the ViewFinder passed to bindViews. bindViews fills the inherited view
 * fields and wires SettingsClickListener2 and SettingsClickListener listeners by action code. It
 * also stores FragmentActionTask3 actions, builds a please-wait dialog and sets the version and
 * rate-and-review texts. dismissInfoDialog defers to the main thread, onCreate briefly installs
 * this fragment's notifier as n_2.b, and onDestroyView releases every view reference.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.h_2;
import com.afollestad.materialdialogs.k_2;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.HashMap;

import fingerprint.FingerprintAvailability;
import compat.ContextColorHelper;
import okhttp3.internal.connection.n_2;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

public final class SettingsFragment2 extends SettingsFragment implements ViewFinder, ContentRefresher {

    public View contentView;
    public final n_2 viewChangedNotifier = new n_2(1);

    public SettingsFragment2() {
        new HashMap<>();
    }

    // Gives the UI-thread runnable access to the base implementation
    public static void callSuperDismissInfoDialog(SettingsFragment2 fragment) {
        fragment.superDismissInfoDialog();
    }

    @Override
    public final View findViewById(int id) {
        View view = this.contentView;
        // Null before onCreateView and after onDestroyView.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        this.versionNumber = (TextView) viewFinder.findViewById(R.id.version_number);
        this.editProfileButton = (RelativeLayoutWithChevronAnimationOnTouch) viewFinder.findViewById(R.id.btn_edit_profile);
        this.changePasswordButton = (RelativeLayoutWithChevronAnimationOnTouch) viewFinder.findViewById(R.id.btn_change_password);
        this.fingerprintContainer = (RelativeLayoutWithChevronAnimationOnTouch) viewFinder.findViewById(R.id.container_btn_fingerprint);
        this.locationSwitch = (Switch) viewFinder.findViewById(R.id.btn_location_detection);
        this.bluetoothSwitch = (Switch) viewFinder.findViewById(R.id.btn_bluetooth_service);
        this.notificationsSwitch = (Switch) viewFinder.findViewById(R.id.btn_notifications);
        this.fingerprintSwitch = (Switch) viewFinder.findViewById(R.id.btn_fingerprint);
        this.notificationsContainer = viewFinder.findViewById(R.id.container_btn_notifications);
        this.locationContainer = viewFinder.findViewById(R.id.container_btn_location);
        this.bluetoothContainer = viewFinder.findViewById(R.id.container_btn_bluetooth);
        this.licenseAgreementButton = viewFinder.findViewById(R.id.btn_user_license_agreement);
        this.rateAndReviewButton = viewFinder.findViewById(R.id.btn_rate_and_review_app);
        this.sendFeedbackButton = viewFinder.findViewById(R.id.btn_send_feedback);
        this.toolbar = (Toolbar) viewFinder.findViewById(R.id.toolbar);
        this.rateAndReviewLabel = (TextView) viewFinder.findViewById(R.id.label_rate_and_review_app);
        // Delete and logout buttons are not kept in fields; like the license, rate and feedback
        // buttons, they get a listener only when present in the layout.
        View findViewById = viewFinder.findViewById(R.id.btn_delete_account);
        View findViewById2 = viewFinder.findViewById(R.id.btn_logout);
        if (findViewById != null) {
            findViewById.setOnClickListener(new SettingsClickListener2(this, 0));
        }
        View view = this.licenseAgreementButton;
        if (view != null) {
            view.setOnClickListener(new SettingsClickListener2(this, 1));
        }
        if (findViewById2 != null) {
            findViewById2.setOnClickListener(new SettingsClickListener2(this, 2));
        }
        View view2 = this.rateAndReviewButton;
        if (view2 != null) {
            view2.setOnClickListener(new SettingsClickListener2(this, 3));
        }
        View view3 = this.sendFeedbackButton;
        if (view3 != null) {
            view3.setOnClickListener(new SettingsClickListener2(this, 4));
        }
        // appSettingsRow aliases fingerprintContainer, so the separator pass below handles that
        // view under the appSettingsRow name.
        this.appSettingsRow = this.fingerprintContainer;
        // The localized link text is a format string that takes the brand name as its one
        // argument.
        this.rateAndReviewLabel.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.rate_and_review_link), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.brand)));
        setupToolbar();
        // Action tasks use FragmentActionTask3 codes 0 to 7. Codes 0, 4, 5, 6 and 7 are set here,
        // and codes 1, 2 and 3 after the dialog and sync listener are set up.
        this.locationSettingsAction = new FragmentActionTask3(this, 0);
        this.locationCancelAction = new FragmentActionTask3(this, 4);
        this.locationEnableAction = new FragmentActionTask3(this, 5);
        this.bluetoothEnableAction = new FragmentActionTask3(this, 6);
        this.notificationEnableAction = new FragmentActionTask3(this, 7);
        // Unlike the views above, both of these switches and the two profile buttons are used
        // without null checks and must exist in the layout.
        this.notificationsSwitch.setOnClickListener(new SettingsClickListener(this, 5));
        this.fingerprintSwitch.setOnClickListener(new SettingsClickListener(this, 0));
        // 0 and 8 are View.VISIBLE and View.GONE, so the fingerprint row disappears entirely when
        // no fingerprint support is reported.
        this.fingerprintContainer.setVisibility(FingerprintAvailability.isAvailable(getActivity()) ? 0 : 8);
        this.locationSwitch.setOnClickListener(new SettingsClickListener(this, 1));
        this.bluetoothSwitch.setOnClickListener(new SettingsClickListener(this, 2));
        // Built anew on every binding and kept in infoDialog; its window background is then
        // swapped for a white rounded drawable.
        h_2 builder = new h_2(getActivity());
        builder.a(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.please_wait));
        builder.P = false;
        builder.e(0);
        builder.B = false;
        builder.C = false;
        this.infoDialog = new k_2(builder);
        this.infoDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(getActivity(), R.drawable.bg_white_rounded_no_stroke));
        // Replaces any listener the sync receiver held, so sync events go to this binding.
        this.syncReceiver.listener = new FragmentActionHandler(this, 7);
        // The version shown is a literal passed into the localized version format, not read from
        // the installed package.
        this.versionNumber.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.version), "3.1.6"));
        this.signOutAction = new FragmentActionTask3(this, 1);
        this.bluetoothSettingsAction = new FragmentActionTask3(this, 2);
        this.notificationSettingsAction = new FragmentActionTask3(this, 3);
        this.editProfileButton.setOnClickListener(new SettingsClickListener(this, 3));
        this.changePasswordButton.setOnClickListener(new SettingsClickListener(this, 4));
        // These run after the fingerprint row's visibility is set above and after every row view
        // has been found.
        SettingsFragment.hideSeparatorIfLast(this.editProfileButton);
        SettingsFragment.hideSeparatorIfLast(this.changePasswordButton);
        SettingsFragment.hideSeparatorIfLast(this.notificationsContainer);
        SettingsFragment.hideSeparatorIfLast(this.locationContainer);
        SettingsFragment.hideSeparatorIfLast(this.bluetoothContainer);
        SettingsFragment.hideSeparatorIfLast(this.appSettingsRow);
        SettingsFragment.hideSeparatorIfLast(this.licenseAgreementButton);
        SettingsFragment.hideSeparatorIfLast(this.rateAndReviewButton);
        SettingsFragment.hideSeparatorIfLast(this.sendFeedbackButton);
    }

    @Override
    public final void dismissInfoDialog() {
        // Nothing is dismissed on the calling thread; a DialogShowRunnable is queued through
        // MainThreadExecutor, and callSuperDismissInfoDialog lets such a runnable reach the base
        // implementation.
        MainThreadExecutor.post(new DialogShowRunnable(this, 0));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Route view-change registration to this fragment's notifier while the base class is created
        n_2 previousNotifier = n_2.b;
        // The same swap as in HabemusStatusFragment: the previous static notifier is restored once
        // super.onCreate returns.
        n_2.b = this.viewChangedNotifier;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = previousNotifier;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view takes priority; fragment_settings is inflated unattached only when the
        // base returns null.
        if ((this.contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            this.contentView = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return this.contentView;
    }

    @Override
    public final void onDestroyView() {
        // Every view field, including the aliasing appSettingsRow, is cleared after the base
        // teardown so the view tree can be collected.
        super.onDestroyView();
        this.contentView = null;
        this.versionNumber = null;
        this.editProfileButton = null;
        this.changePasswordButton = null;
        this.fingerprintContainer = null;
        this.locationSwitch = null;
        this.bluetoothSwitch = null;
        this.notificationsSwitch = null;
        this.fingerprintSwitch = null;
        this.notificationsContainer = null;
        this.locationContainer = null;
        this.bluetoothContainer = null;
        this.appSettingsRow = null;
        this.licenseAgreementButton = null;
        this.rateAndReviewButton = null;
        this.sendFeedbackButton = null;
        this.toolbar = null;
        this.rateAndReviewLabel = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified once the base has finished, when contentView is already set.
        this.viewChangedNotifier.b(this);
    }

    private void superDismissInfoDialog() {
        // Calls the SettingsFragment version directly; calling dismissInfoDialog here would reach
        // this class's override and post again.
        super.dismissInfoDialog();
    }
}
