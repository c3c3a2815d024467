/*
 * Runs the create-account screen on top of CreateAccountFragment, whose inherited view fields this
 * class fills and clears. onCreateView keeps the base class's view or inflates
 * fragment_create_account, and findViewById reads from that root. bindViews, given a ViewFinder,
 * wires every input, picker, link span, focus handler and dialog, then starts the view model's
 * account sync. onDestroyView unhooks the global layout listener and drops all view references.
 * showMessage and dismissMessageDialog are re-routed through the main thread, and the static
 * callSuper helpers give other classes a way to reach the base versions.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.afollestad.materialdialogs.h_2;
import com.afollestad.materialdialogs.k_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.ForwardingTextWatcher;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.AccountSyncViewModel;
import compat.ContextColorHelper;
import threading.MainThreadExecutor;
import okhttp3.internal.connection.n_2;
import tasks.DeferredCall;

import java.util.ArrayList;
import java.util.HashMap;

public final class InputFragment extends CreateAccountFragment implements views.ViewFinder, views.ContentRefresher {
    /**
     * Root of the inflated layout; it is set in onCreateView and is null before that and after
     * onDestroyView.
     */
    public View rootView;
    /**
     * Created with argument 1, installed as the static n_2.b only while super.onCreate runs, and
     * passed to its b method in onViewCreated.
     */
    public final n_2 lifecycleHolder = new n_2(1);
    /**
     * The decor view the layout listener was added to, kept so the listener can later be removed
     * from that same view's observer.
     */
    private View layoutListenerDecorView;
    /**
     * The one registered layout listener, kept so a repeated bindViews and onDestroyView can
     * remove it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public InputFragment() {
        new HashMap<>();
    }

    /**
     * Calls the base showMessage directly; this class's override only posts work to the main
     * thread, so code that needs the base display goes through here.
     */
    public static void callSuperShowMessage(InputFragment fragment, String message) {
        fragment.superShowMessage(message);
    }

    /**
     * Reaches the base dismissMessageDialog in the same way, skipping this class's posting
     * override.
     */
    public static void callSuperDismissMessageDialog(InputFragment fragment) {
        fragment.superDismissMessageDialog();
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
        this.usernameInput = (TextInputEditText) viewFinder.findViewById(R.id.edit_user_name);
        this.passwordInput = (TextInputEditText) viewFinder.findViewById(R.id.edit_password);
        this.emailInput = (TextInputEditText) viewFinder.findViewById(R.id.edit_email);
        this.countryInput = (TextInputEditText) viewFinder.findViewById(R.id.edit_country);
        this.confirmInput = (TextInputEditText) viewFinder.findViewById(R.id.edit_postal_code);
        this.languageInput = (TextInputEditText) viewFinder.findViewById(R.id.edit_language);
        this.linkLabel = (TextView) viewFinder.findViewById(R.id.txt_user_agreement);
        this.optInCheckBox = (AppCompatCheckBox) viewFinder.findViewById(R.id.check_welsafen_mail);
        this.subtitleText = (TextView) viewFinder.findViewById(R.id.label_join_mailing_list);
        this.newsletterCheckBox = (AppCompatCheckBox) viewFinder.findViewById(R.id.check_end_user_agreement);
        this.usernameLayout = (TextInputLayout) viewFinder.findViewById(R.id.username_text_input_layout);
        this.passwordLayout = (TextInputLayout) viewFinder.findViewById(R.id.password_text_input_layout);
        this.emailLayout = (TextInputLayout) viewFinder.findViewById(R.id.email_text_input_layout);
        this.countryLayout = (TextInputLayout) viewFinder.findViewById(R.id.country_text_input_layout);
        this.languageLayout = (TextInputLayout) viewFinder.findViewById(R.id.language_text_input_layout);
        this.scrollView = (ScrollView) viewFinder.findViewById(R.id.create_account_scrollview);
        View findViewById = viewFinder.findViewById(R.id.btn_submit_request);
        // The submit button is wired only when the layout has one; code 0 selects its action
        // inside CreateAccountClickListener, while the web link below gets code 2.
        if (findViewById != null) {
            findViewById.setOnClickListener(new CreateAccountClickListener(this, 0));
        }
        viewFinder.findViewById(R.id.txt_create_account_on_the_web).setOnClickListener(new CreateAccountClickListener(this, 2));
        TextInputEditText textInputEditText = this.countryInput;
        if (textInputEditText != null) {
            textInputEditText.setOnClickListener(new CreateAccountClickListener(this, 1));
        }
        // The mailing-list label's localized format string gets the localized brand string in its
        // slot.
        this.subtitleText.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.join_the_link_mailing_list), new Object[]{LinkUtils.getLocalizedResources(requireContext()).getString(R.string.brand)}));
        // One drawable instance serves as the trailing icon on both the country and the language
        // field.
        Drawable x = androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_drop_down);
        this.countryInput.setCompoundDrawablesWithIntrinsicBounds(null, null, x, null);
        this.languageInput.setCompoundDrawablesWithIntrinsicBounds(null, null, x, null);
        View decorView = getActivity().getWindow().getDecorView();
        // Removes the listener from an earlier bind first, so calling bindViews again leaves one
        // listener on the decor view instead of stacking them.
        if (this.layoutListenerDecorView != null && this.layoutListener != null) {
            this.layoutListenerDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        this.layoutListenerDecorView = decorView;
        this.layoutListener = new SoftKeyboardVisibilityListener(this, decorView);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.passwordInput.addTextChangedListener(new ForwardingTextWatcher(this, 2));
        this.countryPicker = new FingerprintChoiceListener(this, 0);
        this.languagePicker = new FingerprintChoiceListener(this, 1);
        // -16842912 is the negated android.R.attr.state_checked and 16842912 is state_checked.
        // widgetColor therefore resolves to the mid dark grey for an unchecked state and to the
        // accent color for a checked one.
        this.widgetColor = new ColorStateList(new int[][]{new int[]{-16842912}, new int[]{16842912}}, new int[]{ContextColorHelper.getColor(getActivity(), R.color.theme_color_mid_dark_grey), ContextColorHelper.getColor(getActivity(), R.color.colorAccent)});
        // Builds progressDialog with empty text; messageDialog further down is built the same way
        // but carries the setting-up-your-account text.
        h_2 h2 = new h_2(getActivity());
        h2.P = false;
        h2.e(0);
        h2.a("");
        h2.B = false;
        h2.C = false;
        this.progressDialog = new k_2(h2);
        // Both dialogs get the white rounded background drawable on their window.
        this.progressDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(getActivity(), R.drawable.bg_white_rounded_no_stroke));
        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(this, 0);
        ClickableLinkSpan clickableLinkSpan2 = new ClickableLinkSpan(this, 1);
        // The agreement string marks two phrases. The stripped text is what gets displayed, and
        // the extracted groups are used to find those phrases inside it.
        String string = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.i_acknowledge_that_i_have_read_and_agreed_to_the_end_user_license_agreement_and_consent_scope);
        String stripMarkers = LinkUtils.stripBrackets(string);
        SpannableString spannableString = new SpannableString(stripMarkers);
        ArrayList extractGroups = LinkUtils.extractGroups(string);
        // With fewer than two groups, the agreement text is shown with no links or styling.
        if (extractGroups.size() > 1) {
            String str = (String) extractGroups.get(0);
            String str2 = (String) extractGroups.get(1);
            int indexOf = stripMarkers.indexOf(str);
            int length = str.length() + indexOf;
            int indexOf2 = stripMarkers.indexOf(str2);
            int length2 = str2.length() + indexOf2;
            spannableString.setSpan(clickableLinkSpan, indexOf, length, 0);
            // Each phrase gets three spans over the same range: the click span, a foreground color
            // of -1 (opaque white as an ARGB int) and StyleSpan(1), which is Typeface.BOLD.
            spannableString.setSpan(new ForegroundColorSpan(-1), indexOf, length, 0);
            spannableString.setSpan(new StyleSpan(1), indexOf, length, 0);
            spannableString.setSpan(clickableLinkSpan2, indexOf2, length2, 0);
            spannableString.setSpan(new ForegroundColorSpan(-1), indexOf2, length2, 0);
            spannableString.setSpan(new StyleSpan(1), indexOf2, length2, 0);
        }
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableLinkSpan
        // objects.
        this.linkLabel.setMovementMethod(LinkMovementMethod.getInstance());
        this.linkLabel.setText(spannableString);
        // 524288 is InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, set on its own so the keyboard offers
        // no suggestions; the masking comes from the PasswordTransformationMethod on the next
        // line.
        this.passwordInput.setInputType(524288);
        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Hiding the cursor and turning off focus in touch mode sends a tap on the country field
        // to its click listener instead of bringing up the keyboard. The language field gets the
        // same treatment below through setFocusable(false).
        this.countryInput.setCursorVisible(false);
        this.countryInput.setFocusableInTouchMode(false);
        // This replaces the CreateAccountClickListener click listener set on countryInput above, since a
        // view holds only one click listener.
        this.countryInput.setOnClickListener(new PickerClickListener(this, 0));
        this.languageInput.setCursorVisible(false);
        this.languageInput.setFocusable(false);
        this.languageInput.setOnClickListener(new PickerClickListener(this, 1));
        // 8 is View.GONE. The postal code field is hidden and set to an empty string, so reads of
        // it give empty text rather than stale input.
        this.confirmInput.setVisibility(8);
        this.confirmInput.setText("");
        // Each input gets its own FocusChangeHandler, told apart by code: 4 user name, 0 password,
        // 1 email, 2 country, 3 language.
        this.usernameInput.setOnFocusChangeListener(new FocusChangeHandler(this, 4));
        this.passwordInput.setOnFocusChangeListener(new FocusChangeHandler(this, 0));
        this.emailInput.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
        this.countryInput.setOnFocusChangeListener(new FocusChangeHandler(this, 2));
        this.languageInput.setOnFocusChangeListener(new FocusChangeHandler(this, 3));
        this.reflectionHelper = new com.google.common.reflect.g(this, 17);
        h_2 h22 = new h_2(getActivity());
        h22.P = false;
        h22.e(0);
        h22.a(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.setting_up_your_account_please_wait));
        h22.B = false;
        h22.C = false;
        this.messageDialog = new k_2(h22);
        this.messageDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(getActivity(), R.drawable.bg_white_rounded_no_stroke));
        AccountSyncViewModel accountSyncViewModel = this.viewModel;
        // The helper is handed to the view model as progress before syncAccount(false) runs, so
        // the sync starts with it already in place.
        accountSyncViewModel.progress = this.reflectionHelper;
        accountSyncViewModel.syncAccount(false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Saves the static n_2.b, installs this fragment's lifecycleHolder and calls n_2.c(this)
        // before super.onCreate, then puts the saved value back. The replacement is therefore
        // visible only while super.onCreate runs.
        n_2 previous = n_2.b;
        n_2.b = this.lifecycleHolder;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The base class's view is used when it returns one. Otherwise fragment_create_account is
        // inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_create_account, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // The decor view belongs to the window and outlives this fragment's view, so the listener
        // is removed from it here; otherwise it would keep running and keep a reference to this
        // fragment after the view is gone.
        super.onDestroyView();
        if (this.layoutListenerDecorView != null && this.layoutListener != null) {
            this.layoutListenerDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        this.layoutListenerDecorView = null;
        this.layoutListener = null;
        // Clearing every view field lets the destroyed hierarchy be collected while the fragment
        // instance lives on, and makes findViewById return null.
        this.rootView = null;
        this.usernameInput = null;
        this.passwordInput = null;
        this.emailInput = null;
        this.countryInput = null;
        this.confirmInput = null;
        this.languageInput = null;
        this.linkLabel = null;
        this.optInCheckBox = null;
        this.subtitleText = null;
        this.newsletterCheckBox = null;
        this.usernameLayout = null;
        this.passwordLayout = null;
        this.emailLayout = null;
        this.countryLayout = null;
        this.languageLayout = null;
        this.scrollView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // lifecycleHolder.b is called only after the base class has handled the new view.
        this.lifecycleHolder.b(this);
    }

    @Override
    public final void dismissMessageDialog() {
        // Posting through MainThreadExecutor lets this be called from any thread, while the dialog
        // work itself happens on the main thread.
        MainThreadExecutor.post(new androidx.appcompat.widget.q0_2(this, 18));
    }

    @Override
    public final void showMessage(String str) {
        // Posted the same way, carrying the message text along.
        MainThreadExecutor.post(new DeferredCall(this, 7, str, false));
    }

    // Give posted callbacks access to the base class implementations
    private void superShowMessage(String message) {
        super.showMessage(message);
    }

    private void superDismissMessageDialog() {
        super.dismissMessageDialog();
    }

    /**
     * Account creation and the sign-in that follows it close the "Setting up your account" message
     * that the request's start shows (showMessage) with this.
     */
    public final void hideProgress() {
        dismissMessageDialog();
    }

    public final void showError(String message) {
        // Errors are shown through the inherited showAlert.
        showAlert(message);
    }

    /** Once the new account is signed in, the initial setup follows. */
    public final void proceedAfterSignIn() {
        goToInitialSetup();
    }

    /** The fingerprint offer's Enable button: fingerprint sign-in is switched on, then the setup follows. */
    public final ActionCallback getEnableCallback() {
        return () -> {
            // commit writes the preference synchronously, so fingerprintSignIn is stored as true
            // before the setup begins.
            viewModel.settings.appPreferences.preferences.edit().putBoolean("fingerprintSignIn", true).commit();
            proceedAfterSignIn();
        };
    }

    /** The fingerprint offer's Not now button: the setup follows without fingerprint sign-in. */
    public final ActionCallback getNotNowCallback() {
        return this::proceedAfterSignIn;
    }
}
