/*
 * The fragment backs an account-creation page. It attaches only to an activity implementing
 * FragmentCallback2, builds an AccountSyncViewModel from the application component in onCreate,
 * and registers itself as the locale model's change listener from onResume until onDestroy. Locale
 * changes land in reset, which copies the selected country and language into the inputs and
 * rebuilds the language picker. Each validator reads one input and sets or clears its layout's
 * error through setLayoutError. goToInitialSetup leaves for InitialSetupActivity_, forwarding the
 * arguments and the launching intent's data.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.InitialSetupActivity_;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.AccountSyncViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ResettableState;

import analytics.AnalyticsTracker;
import lifecycle.ToolFilter;
import compat.ContextColorHelper;
import app.di.AppComponent;
import app.emoji.KindedFactory;
import validation.EmailValidator;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing ResettableState supplies reset, which refreshes the country and language fields
 * from the view model's locale state.
 */
public class CreateAccountFragment extends ToolboxBaseFragment implements ResettableState {
    /**
     * Null until onCreate runs, so the lifecycle and locale methods below rely on onCreate having
     * run first.
     */
    public AccountSyncViewModel viewModel;
    /** Whether this page is the one the intro pager shows. */
    public boolean selected;

    public boolean isReady = false;
    public boolean isSubmitting = false;

    /**
     * Assigned in onCreate from the same provider the view model receives, so screen views asked
     * for before then are deferred through analyticsPending.
     */
    public AnalyticsTracker analytics;
    public boolean analyticsPending;


    public com.google.common.reflect.g reflectionHelper;
    public android.content.res.ColorStateList widgetColor;

    /**
     * Holds the attaching activity between onAttach and onDetach, and is null outside that span.
     */
    public FragmentCallback2 listener;

    public androidx.constraintlayout.motion.widget.h0_2 motionLayout;
    public FingerprintChoiceListener languagePicker;



    /**
     * Starts null; showProgress shows it only once something has assigned it, but the loading flag
     * is set either way.
     */
    public com.afollestad.materialdialogs.k_2 progressDialog = null;

    public com.afollestad.materialdialogs.k_2 alertDialog;

    public AppCompatCheckBox optInCheckBox;
    public AppCompatCheckBox newsletterCheckBox;

    public com.afollestad.materialdialogs.k_2 messageDialog;

    /**
     * Copied from getArguments in onCreate and forwarded unchanged as extras by goToInitialSetup;
     * stays null when the fragment has no arguments.
     */
    public Bundle arguments;

    public TextInputEditText usernameInput,
            passwordInput,
            emailInput,
            countryInput,
            confirmInput,
            languageInput;

    public com.afollestad.materialdialogs.k_2 languageDialog;
    public TextView linkLabel;
    public TextInputLayout languageLayout;

    public ScrollView scrollView;
    public TextView subtitleText;
    public FingerprintChoiceListener countryPicker;
    public TextInputLayout usernameLayout,passwordLayout,emailLayout,countryLayout;

    @Override
    public final void onAttach(final Context context) {

        super.onAttach(context);

        // Attaching to any other context throws at once, so listener is non-null for the whole
        // attached span.
        if (context instanceof FragmentCallback2) {
            listener = (FragmentCallback2) context;

        } else {
            throw new ClassCastException(context.toString() + "must implement OnReturnToLoginPageClickListener.onReturnToLoginPageClick");
        }

    }

    @Override
    public void onCreate(final Bundle savedBundle) {

        super.onCreate(savedBundle);
        final AppComponent appComponent = ToolboxApplication.component;
        // The tracker is fetched from settingsProvider twice, once for the view model and once for
        // the analytics field below.
        viewModel = new AccountSyncViewModel(
                appComponent.provideRepository(),
                new android.support.v4.media.f_2(26, false),
                (ToolboxApplication) appComponent.appModule.application,
                (AnalyticsTracker) appComponent.settingsProvider.get(),
                appComponent.createCacheStore()
        );
        analytics = (AnalyticsTracker) appComponent.settingsProvider.get();

        // Logs a screen view that setUserVisibleHint asked for while analytics was still null.
        if (this.analyticsPending) {
            this.analytics.logScreenView(getActivity(), "Create Account");
        }

        if (getArguments() != null)
            this.arguments = getArguments();
    }


    @Override
    public final void onDestroy() {

        super.onDestroy();
        // Clears the listener set in onResume so the locale model stops calling back into a
        // destroyed fragment.
        viewModel.locale.setModelChangedListener(null);
    }

    @Override
    public final void onDetach() {

        // Dropped before super.onDetach so nothing reaches the activity after it detaches.
        listener = null;
        super.onDetach();
    }

    @Override
    public final void onResume() {

        super.onResume();

        // The toast only warns; the page stays usable without a connection.
        if (!LinkUtils.isNetworkConnected(viewModel.app)) {

            Toast.makeText(requireContext(), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.no_internet_connection),
                    Toast.LENGTH_LONG).show();
        }

        // Registered again on every resume, so a listener cleared in onDestroy comes back if a new
        // instance resumes.
        viewModel.locale.setModelChangedListener(this);
    }

    public void dismissMessageDialog() {

        if (messageDialog != null && messageDialog.isShowing()) {

            messageDialog.dismiss();
        }
    }

    /** The view model the intro pager activates while this page is shown. */
    public final AccountSyncViewModel getAccountViewModel() {
        return viewModel;
    }

    /**
     * Returns the same view model as getAccountViewModel, typed as the ToolFilter the base
     * fragment asks for.
     */
    @Override
    public final ToolFilter getLifecycleDelegate() {

        return viewModel;
    }


    public final void goToInitialSetup() {
        final Intent intent = new Intent(getActivity(), InitialSetupActivity_.class);
        // The extra is always set to true here; arguments copied below are added after it.
        intent.putExtra("isFromLogin", true);
        if (this.arguments != null)
            intent.putExtras(arguments);

        final Intent parentActivityIntent = requireActivity().getIntent();

        // Data and action are copied only when the launching intent carries a URI; otherwise the
        // new intent keeps no action.
        if (parentActivityIntent != null && parentActivityIntent.getData() != null) {
            // propagate URL to the next activity
            intent.setData(parentActivityIntent.getData());
            intent.setAction(parentActivityIntent.getAction());
        }

        startActivity(intent);
        // Finishing the host activity after starting setup takes this page off the back stack;
        // getActivity is checked because the fragment may already be detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The agreement text's links (ClickableLinkSpan) open the licence agreement page, as the
     * settings screen's link does. As with openOutgoingLink, a missing browser only prints.
     */
    public final void onLinkClicked() {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(viewModel.settings.getEulaText()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openOutgoingLink() {

        // LinkedHashMap keeps the single "URL" entry in insertion order for the analytics payload.
        final AbstractMap hash = new LinkedHashMap();
        hash.put("URL", viewModel.settings.getCreateAccountUrl());
        final String locale = LinkUtils.getLocaleCode();
        // The click is logged before the browser is launched, so it is recorded even when no app
        // can open the link.
        analytics.logEvent(new DispatchingHandler(AnalyticsCategoryType.OUTGOING_LINKS, "Outgoing Links", 14), new KindedFactory("Create Account", 0, null, "Link-Clicked"), new androidx.appcompat.widget.q2_2(null, null, locale, hash, 16), true);

        try {

            final String url = viewModel.settings.getCreateAccountUrl();
            final Intent r = new Intent(Intent.ACTION_VIEW);
            r.setData(Uri.parse(url));
            startActivity(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showProgress() {

        viewModel.setLoading(true);
        if (getActivity() != null && isAdded()) {
            // The isShowing check keeps repeated calls from showing the same dialog twice.
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        }

    }

    public final void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    public final void showAlert(final String message) {
        // Only one alert is visible at a time: a message arriving while an alert shows is dropped;
        // otherwise a fresh dialog replaces the old reference.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = DialogHelper.createOneButtonDialog(getActivity(), null, message,
                    LinkUtils.getLocalizedResources(requireContext()).getString(R.string.ok), null);
            alertDialog.show();
        }
    }

    @Override
    public final void reset() {
        // Later steps call requireContext, which throws when the fragment is not attached, so
        // reset does nothing then.
        if (!isAdded() || isDetached()) return;

        // With a selected country, its name fills the country input and the language row becomes
        // visible; with none, both fields are cleared instead.
        if (this.viewModel.locale.getSelectedCountry() != null) {
            if (countryInput != null)
                countryInput.setText(this.viewModel.locale.getSelectedCountry().getName());

            if (languageLayout != null) {
                if (languageLayout.getVisibility() != View.VISIBLE)
                    languageLayout.setVisibility(View.VISIBLE);

            }
            // The selected language is read without a null check, so a selected country is
            // expected to come with a selected language.
            if (languageInput != null)
                languageInput.setText(this.viewModel.locale.getSelectedLanguage().getName());
            // The language picker lists the selected country's languages, so it is built again.
            showLanguageDialog();

        } else {
            this.clearCountryAndLanguage();
        }
    }

    public void showMessage(String message) {
        // When no message dialog has been assigned the message is not shown at all.
        if (messageDialog != null) {
            messageDialog.o.setText(message);
            // TextUtils.isEmpty treats null and "" alike, so either hides the text view instead of
            // showing a blank line.
            messageDialog.o.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            if (!messageDialog.isShowing())
                messageDialog.show();
        }
    }

    /** A picker asked for before the country list had loaded opens once the list is there. */
    public boolean showCountryPickerPending;
    public boolean showLanguagePickerPending;

    /**
     * When the device's locale matched no country, the default country (the United States, in
     * English) is selected; the locale model then resets the fields.
     */
    public final void selectDefaultCountry() {
        this.viewModel.locale.setSelectedCountry(this.viewModel.locale.getCountryWithIsoCountryCodeAndIsoLanguageCode(
                com.welsafen.softwaresolutions.link.viewmodels.LocaleModel.DEFAULT_COUNTRY_CODE,
                com.welsafen.softwaresolutions.link.viewmodels.LocaleModel.ENGLISH_ISO_LANGUAGE_CODE));
    }

    /**
     * A picker was asked for before its list was there: the progress shows and the countries are
     * fetched again (a failure is shown this time); the account sync's end opens the pending picker.
     */
    public final void loadData() {
        // The progress is shown before the sync so the user sees loading while the countries are
        // fetched.
        showProgress();
        viewModel.syncAccount(true);
    }

    public final void clearCountryAndLanguage() {
        if (countryInput != null)
            countryInput.setText("");

        // Only the layout is hidden; the language input's text is left as it was.
        if (languageLayout != null)
            languageLayout.setVisibility(View.GONE);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible transition logs; becoming hidden does nothing.
        if (isVisibleToUser) {
            if (this.analytics != null) {
                this.analytics.logScreenView(getActivity(), "Create Account");
            } else {
                this.analyticsPending = true;
            }
        }
    }

    public final void showLanguageDialog() {
        if (getActivity() != null) {

            // The builder is configured and wrapped into languageDialog but not shown here, and
            // each call replaces the previous dialog.
            final com.afollestad.materialdialogs.h_2 materialDialog = new com.afollestad.materialdialogs.h_2(getActivity());
            materialDialog.b = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.language);
            materialDialog.c(this.viewModel.locale.getLanguagesListForCountrySelected());
            materialDialog.r = widgetColor;
            materialDialog.j = ContextColorHelper.getColor(getActivity(),R.color.text_color);
            materialDialog.Q = true;
            materialDialog.I = ContextColorHelper.getColor(getActivity(),R.color.theme_color_mid_gray);

            materialDialog.U = true;

            // The three listeners all receive this fragment and differ only by their integer
            // argument.
            final LanguageDialogListener languageListener = new LanguageDialogListener(this, 0);
            materialDialog.D = -1;
            materialDialog.z = languageListener;
            materialDialog.m = LinkUtils.getLocalizedResources(requireContext()).getString( R.string.ok);
            materialDialog.w = new LanguageDialogListener(this, 1);
            materialDialog.x = new LanguageDialogListener(this, 2);
            materialDialog.o = LinkUtils.getLocalizedResources(requireContext()).getString( R.string.cancel);
            languageDialog = new com.afollestad.materialdialogs.k_2(materialDialog);
            languageDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(getActivity(),R.drawable.bg_white_rounded_no_stroke));


        }
    }


    public final void validateUsername() {

        // Every validator returns early when detached, because resolving localized error strings
        // needs requireContext.
        if (getActivity() == null || !isAdded()) return;

        String username = null;
        if (this.usernameInput != null && this.usernameInput.getText() != null) {
            username = this.usernameInput.getText().toString();
        }
        // Leading and trailing spaces are trimmed before counting: "  abc  " trims to "abc", 3
        // characters, and gets the error; "abcdef" clears it. With no input view the value stays
        // null and the error is cleared.
        if (username != null && (username.isEmpty() || username.trim().length() < 6)) {
            setLayoutError(usernameLayout,LinkUtils.getLocalizedResources(requireContext()).getString( R.string.username_must_be_at_least_6_characters));
        } else {

            setLayoutError(usernameLayout,null);
        }
    }
    public final void validateCountry() {

        if (getActivity() == null || !isAdded()) return;

        String countrySelectedName = null;
        if (this.countryInput != null && this.countryInput.getText() != null) {
            countrySelectedName = this.countryInput.getText().toString();
        }
        // Only an empty string is rejected; a name made of spaces passes because it is not
        // trimmed.
        if (countrySelectedName != null && countrySelectedName.isEmpty()) {
            setLayoutError(countryLayout,LinkUtils.getLocalizedResources(requireContext()).getString( R.string.please_select_a_country));
        } else {
            setLayoutError(countryLayout,null);
        }
    }

    public final void validateLanguage() {

        if (getActivity() == null || !isAdded()) return;

        String languageSelectedName = null;
        if (this.languageInput != null && this.languageInput.getText() != null) {
            languageSelectedName = this.languageInput.getText().toString();
        }
        if (languageSelectedName != null && languageSelectedName.isEmpty()) {

            setLayoutError(languageLayout,LinkUtils.getLocalizedResources(requireContext()).getString( R.string.please_select_a_language));
        } else {
            setLayoutError(languageLayout,null);
        }
    }
    public final void validateEmail() {

        if (getActivity() == null || !isAdded()) return;

        String email = null;
        if (this.emailInput != null && this.emailInput.getText() != null) {
            email = this.emailInput.getText().toString();
        }
        // A null email clears the error rather than flagging it, the same as the other validators.
        if (email != null && !EmailValidator.isValid(email)) {
            setLayoutError(emailLayout,LinkUtils.getLocalizedResources(requireContext()).getString( R.string.please_enter_a_valid_email));
        } else {
            setLayoutError(emailLayout,null);
        }

    }


    public final void validatePassword() {
        if (getActivity() == null || !isAdded()) return;



        String password = null;
        if (this.passwordInput != null && this.passwordInput.getText() != null) {
            password = this.passwordInput.getText().toString();
        }
        // With no input view the existing error is left untouched rather than cleared.
        if (password == null) return;

        // At least 10 characters with an upper case letter, a lower case letter, a digit and a special character
        Pattern pattern = Pattern.compile(
                "^(?=.*?[A-Z])(?=(.*[a-z])+)(?=(.*[\\d])+)(?=(.*[[\\\\()/\"#@~$!%*?&+,-.:';<=>^|`{}_\\]\\[]])+).{10,}$");

        // matches() needs the whole string to fit: "Abcdefgh1!" has an upper case letter, lower
        // case letters, a digit, a '!' and 10 characters, so it passes; "Abcdefg1!" has 9 and
        // fails the {10,} length.
        Matcher matcher = pattern.matcher(password);

        if (!matcher.matches()) {
            setLayoutError(passwordLayout,LinkUtils.getLocalizedResources(requireContext()).getString(R.string.invalid_password_generic_message));
        } else {
            setLayoutError(passwordLayout,null);
        }

    }

    /**
     * Null layouts are ignored, so validators can run before the views are bound; a null message
     * clears the error.
     */
    public static void setLayoutError(TextInputLayout textInputLayout, String message) {

        if (textInputLayout != null) {

            textInputLayout.setError(message);

        }
    }

    public static void focusOnUiThread(final CreateAccountFragment fragment, final TextInputEditText textInputEditText) {
        // Nothing is posted when the fragment has no activity, is not added, or the field is null;
        // otherwise runOnUiThread runs the task at once on the UI thread or queues it there.
        if (fragment.getActivity() != null && fragment.isAdded() && textInputEditText != null) {
            fragment.getActivity().runOnUiThread(new androidx.activity.o_2(fragment, textInputEditText, 14));
        }
    }
}
