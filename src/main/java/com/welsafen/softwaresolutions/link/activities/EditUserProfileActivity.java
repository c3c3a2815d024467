/*
 * Shows the user's account profile as an editable form and saves changes through the account
 * manager. onCreate builds the UserProfileViewModel and takes the occupation list and locale model
 * from the intent when they are there. A subclass binds the views and then calls setupViews, which
 * fills each field from stored preferences and wires the picker fields, the scroll listener and
 * the dialogs. Save asks the view model whether the form built by buildAccountViewModel differs,
 * checks the email and starts at most one update subscription at a time, while Home asks before
 * discarding changes. reset redraws the country and language fields from the locale model's
 * selection.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.q2_2;
import androidx.constraintlayout.motion.widget.h0_2;
import androidx.core.widget.NestedScrollView;

import com.afollestad.materialdialogs.h_2;
import com.afollestad.materialdialogs.k_2;
import com.google.android.material.datepicker.j_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.reflect.g;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.Country;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.validators.Exceptions.InvalidAccountViewModelException;
import com.welsafen.softwaresolutions.link.viewmodels.EditProfileObserver;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.CountrySelection;
import com.welsafen.softwaresolutions.link.viewmodels.ProductFieldClearer;
import com.welsafen.softwaresolutions.link.viewmodels.LocaleModel;
import com.welsafen.softwaresolutions.link.viewmodels.Occupation;
import com.welsafen.softwaresolutions.link.viewmodels.ResettableState;
import com.welsafen.softwaresolutions.link.viewmodels.UserProfileViewModel;
import compat.ContextColorHelper;
import app.di.AppComponent;
import app.emoji.KindedFactory;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.e_2;
import lifecycle.ToolFilter;
import schedulers.SchedulerProvider;
import analytics.AnalyticsTracker;
import validation.EmailValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate passes this activity to the locale model as its change listener, and reset() is the
 * ResettableState method that redraws the country and language fields from that model.
 */
public class EditUserProfileActivity extends BaseActivityWithoutPermissions implements ResettableState {

    public static final int DEFAULT_INDEX = 0;

    public Toolbar toolbar;

    public TextInputEditText userNameEditText;

    public TextInputEditText firstNameEditText;

    public TextInputEditText lastNameEditText;

    public TextInputEditText phoneEditText;

    public TextInputEditText emailEditText;

    public TextInputEditText occupationEditText;

    public TextInputEditText address1EditText;

    public TextInputEditText address2EditText;

    public TextInputEditText cityEditText;

    public TextInputEditText countryEditText;

    public TextInputEditText languageEditText;

    public TextInputEditText companyNameEditText;

    public NestedScrollView scrollView;

    public View headerSeparator;

    public TextInputLayout emailLayout;

    public TextInputLayout countryLayout;

    public TextInputLayout languageLayout;

    public View emailVerifiedContainer;

    /**
     * Built in onCreate and also returned by getPresenter; it holds the account manager,
     * occupation list and locale model that the fields read from.
     */
    public UserProfileViewModel viewModel;
    /**
     * The occupation the occupation field shows, null when the stored occupation_id matches no
     * entry; buildAccountViewModel passes it on as is.
     */
    public Occupation selectedOccupation;
    // A picker asked for before its list was there; EditProfileObserver opens it once the list
    // comes: the language (flagOne), occupation (flagTwo) and country (flagThree) pickers.
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;
    /**
     * Picker dialogs are rebuilt by their init methods, each call replacing the instance held
     * here.
     */
    public k_2 occupationDialog;
    public k_2 languageDialog;
    public h0_2 countryDialog;
    /**
     * Built once in setupViews and used by both Save and fetchLocaleData; every show checks
     * isShowing first, so the dialog is never shown twice over.
     */
    public k_2 progressDialog;
    /**
     * Kept so showErrorDialog can tell whether an earlier message is still on screen.
     */
    public k_2 errorDialog;
    public boolean isUpdating = false;
    public boolean countryChanged;
    public boolean languageChanged;

    /**
     * Built in setupViews and handed to the language picker, so that picker must not be built
     * before setupViews has run.
     */
    public ColorStateList checkedColors;
    /**
     * Runs when the user answers Yes in the unsaved-changes dialog opened from Home.
     */
    public EditUserProfileCallbacks unsavedChangesCallback;

    public AnalyticsTracker analyticsTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ToolboxApplication.component;
        // The activity keeps this account manager, and the view model is given a second one from
        // the same component.
        accountManager = component.createAccountManager();
        ActionDispatcher actionDispatcher = component.actionDispatcher;
        cloudSyncService = new CloudSyncServicePostLollipop();
        viewModel = new UserProfileViewModel(
            component.createAccountManager(),
            (ToolboxApplication) actionDispatcher.application,
            component.createToolStatusReporter());

        analyticsTracker = (AnalyticsTracker) component.analyticsTrackerProvider.get();

        // Both extras are optional: when one is missing, the view model keeps the occupations or
        // locale its constructor set.
        if (getIntent().getExtras() != null) {
            if (getIntent().getSerializableExtra("ExtraOccupationsList") != null) {
                viewModel.occupations = (List) getIntent().getSerializableExtra("ExtraOccupationsList");
            }

            if (getIntent().getSerializableExtra("ExtraLocaleModel") != null) {
                viewModel.locale = (LocaleModel) getIntent().getSerializableExtra("ExtraLocaleModel");
            }
        }
        // Registered only after the extra may have replaced the locale model, so the listener is
        // on the model actually used; onDestroy removes it again.
        viewModel.locale.setModelChangedListener(this);
    }

    /**
     * Called from the subclass's bindViews after the view fields are assigned; the cast below
     * needs this object to be an EditUserProfileActivity_.
     */
    public final void setupViews() {
        EditUserProfileActivity_ activity = (EditUserProfileActivity_) this;
        unsavedChangesCallback = new EditUserProfileCallbacks(activity);
        w(toolbar);
        v().q0(0f);
        v().m0(true);
        v().n0(true);
        v().v0(LinkUtils.getLocalizedResources(this).getString(R.string.edit_profile));

        // A second callbacks object handles scrolling, separate from the one kept for the
        // unsaved-changes dialog.
        scrollView.setOnScrollChangeListener(new EditUserProfileCallbacks(activity));

        // The progress dialog carries an empty message and gets the same rounded white window
        // background as the pickers.
        h_2 progressBuilder = new h_2(this);
        progressBuilder.P = false;
        progressBuilder.j = ContextColorHelper.getColor(this, R.color.black);
        progressBuilder.Q = true;
        progressBuilder.e(0);
        progressBuilder.a("");
        progressBuilder.B = false;
        progressBuilder.C = false;
        progressDialog = new k_2(progressBuilder);
        progressDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(this, R.drawable.bg_white_rounded_no_stroke));

        // Disable username field
        userNameEditText.setClickable(false);
        userNameEditText.setFocusable(false);
        userNameEditText.setEnabled(false);
        userNameEditText.setKeyListener(null);
        // The "username" preference is shown read-only; a missing key gives null, which leaves the
        // field empty.
        userNameEditText.setText(viewModel.accountManager.appPreferences.preferences.getString("username", null));

        // Set first name
        String firstName = viewModel.accountManager.getFirstName();
        if (firstName != null) {
            firstNameEditText.setText(firstName);
            // Puts the cursor after the last character, so typing appends to the stored first
            // name.
            firstNameEditText.setSelection(firstName.length());
        }

        // Set last name
        String lastName = viewModel.accountManager.getLastName();
        if (lastName != null) {
            lastNameEditText.setText(lastName);
        }

        // Set phone
        String phoneString = viewModel.accountManager.appPreferences.preferences.getString("phone", null);
        if (phoneString != null) {
            phoneEditText.setText(phoneString);
        }

        // Set email
        emailEditText.setText(viewModel.accountManager.getEmail());

        // Set country
        UserProfileViewModel model = viewModel;
        String countryCode = model.accountManager.getCountryCode();
        String languageCode = viewModel.accountManager.getLanguageCode();
        // The country is looked up by both the stored country code and language code; the country
        // and language field texts are written later by reset(), which reads this selection.
        Country country = model.locale.getCountryWithIsoCountryCodeAndIsoLanguageCode(countryCode, languageCode);
        model.locale.setSelectedCountry(country);

        // Set address1
        String address1 = viewModel.accountManager.appPreferences.preferences.getString("address1", null);
        if (address1 != null) {
            address1EditText.setText(address1);
        }

        // Set address2
        String address2 = viewModel.accountManager.appPreferences.preferences.getString("address2", null);
        if (address2 != null) {
            address2EditText.setText(address2);
        }

        // Set city
        String city = viewModel.accountManager.appPreferences.preferences.getString("city", null);
        if (city != null) {
            cityEditText.setText(city);
        }

        // Set company
        String companyName = viewModel.accountManager.appPreferences.preferences.getString("company_name", null);
        if (companyName != null) {
            companyNameEditText.setText(companyName);
        }

        emailEditText.setOnFocusChangeListener(new j_2(activity, 3));

        // Set occupations
        int occupationId = viewModel.accountManager.appPreferences.preferences.getInt("occupation_id", -1);
        Occupation occupation = null;
        for (Occupation candidate : (List<Occupation>) viewModel.occupations) {
            if (candidate != null && candidate.getId() == occupationId) {
                occupation = candidate;
                break;
            }
        }
        selectedOccupation = occupation;
        if (occupation != null) {
            occupationEditText.setText(occupation.getName());
        }

        // The three picker fields take no focus and show no cursor, so a tap reaches the click
        // listener, whose index marks the field: 0 occupation, 1 country, 2 language.
        occupationEditText.setCursorVisible(false);
        occupationEditText.setFocusable(false);
        occupationEditText.setOnClickListener(new EditProfileClickListener(activity, 0));

        countryEditText.setCursorVisible(false);
        countryEditText.setFocusable(false);
        countryEditText.setOnClickListener(new EditProfileClickListener(activity, 1));

        languageEditText.setCursorVisible(false);
        languageEditText.setFocusable(false);
        languageEditText.setOnClickListener(new EditProfileClickListener(activity, 2));

        // A verified email can no longer be edited
        if (viewModel.accountManager.appPreferences.preferences.getBoolean("KEY_ACCOUNT_IS_EMAIL_VERIFIED", false)) {
            emailLayout.setEnabled(false);

            emailEditText.setTextColor(ContextColorHelper.getColor(this, R.color.status_band_offline_color));
            emailVerifiedContainer.setVisibility(View.VISIBLE);

        } else {
            emailLayout.setEnabled(true);

            emailEditText.setTextColor(ContextColorHelper.getColor(this, R.color.black));
            emailVerifiedContainer.setVisibility(View.GONE);
        }

        viewModel.viewListener = new g(activity, 6);

        // A minus sign before a state attribute means that state is absent, so the first row
        // matches unchecked items and gets grey, and the second matches checked items and gets the
        // accent colour.
        checkedColors = new ColorStateList(
            new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
            },
            new int[]{
                ContextColorHelper.getColor(this, R.color.theme_color_mid_dark_grey),
                ContextColorHelper.getColor(this, R.color.colorAccent)
            }
        );
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logged on every resume, not only when the activity is created.
        analyticsTracker.logScreen(this, "Edit User Profile");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_tool, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the listener set in onCreate, so the locale model no longer refers to this
        // destroyed activity.
        viewModel.locale.setModelChangedListener(null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_save:
                // The Save-Click event is logged before the network check, so taps that save
                // nothing are counted as well.
                analyticsTracker.logEvent(
                    new DispatchingHandler(AnalyticsCategoryType.ACCOUNT, "Manage Account", 14),
                    new KindedFactory("Edit Account", 0, null, "Save-Click"),
                    new q2_2(null, null, null, null, 16), true);
                // Offline, only a long toast appears, and the form and progress dialog stay as
                // they are.
                if (LinkUtils.isNetworkConnected(viewModel.context)) {
                    AccountViewModel accountViewModel = buildAccountViewModel();
                    // One form snapshot serves both the change test and the update, so what is
                    // compared is exactly what is sent.
                    if (viewModel.hasProfileChanges(accountViewModel)) {
                        Dialog dialog = progressDialog;
                        if (dialog != null && !dialog.isShowing()) {
                            progressDialog.show();
                        }
                        // The keyboard is hidden from whichever view holds focus; with no focused
                        // view there is nothing to hide.
                        View currentFocus = getCurrentFocus();
                        if (currentFocus != null) {
                            ((InputMethodManager) getSystemService("input_method"))
                                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                        UserProfileViewModel model = viewModel;
                        try {
                            // A null or rejected email becomes error code 3, which is passed to
                            // handleError instead of sending the update; the progress dialog has
                            // already been shown by then.
                            if (accountViewModel.getEmail() == null || !EmailValidator.isValid(accountViewModel.getEmail())) {
                                throw new InvalidAccountViewModelException(3);
                            }
                            DisposableObserver updateObserver = model.updateObserver;
                            // A new update starts only when no earlier one is still subscribed, so
                            // a second Save tap during a request sends nothing more.
                            if (updateObserver == null || updateObserver.isDisposed()) {
                                model.updateObserver = new EditProfileObserver(model, 2);
                                // Results are observed on the main thread, and the finally step
                                // runs after success, error or disposal alike.
                                model.accountManager.updateAccount(accountViewModel).subscribeOn(e_2.b)
                                        .observeOn(SchedulerProvider.mainThread())
                                        .doFinally(new ProductFieldClearer(model, 1))
                                        .subscribe(model.updateObserver);
                            }
                        } catch (InvalidAccountViewModelException e) {
                            model.handleError(e, e.getErrorCode());
                        }
                    } else {
                        // With nothing changed, no request is made: the screen shows the success
                        // text and closes as if it had saved.
                        Toast.makeText(this, LinkUtils.getLocalizedResources(this).getString(R.string.account_updated_successfully), Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                        finish();
                    }
                } else {
                    Toast.makeText(this, LinkUtils.getLocalizedResources(this).getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }
                break;

            case android.R.id.home:
                // With changes, the dialog's Yes button runs unsavedChangesCallback and No has no
                // action attached; without changes the screen simply goes back.
                if (viewModel.hasProfileChanges(buildAccountViewModel())) {
                    DialogHelper.createTwoButtonDialog(this, LinkUtils.getLocalizedResources(this).getString(R.string.unsaved_changes),
                        LinkUtils.getLocalizedResources(this).getString(R.string.you_have_unsaved_changes_are_you_sure_you_want_to_cancel),
                        LinkUtils.getLocalizedResources(this).getString(R.string.yes), unsavedChangesCallback,
                        LinkUtils.getLocalizedResources(this).getString(R.string.no), null)
                            .show();
                } else {
                    onBackPressed();
                }
                break;
        }
        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /** A message for the user (no connection, for one), shown as the error dialog. */
    public final void showMessage(String message) {
        showErrorDialog(message);
    }

    public final void showErrorDialog(String message) {
        // While an error dialog is still on screen, a later message is dropped rather than stacked
        // on top.
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = DialogHelper.createOneButtonDialog(this, null, message,
                    LinkUtils.getLocalizedResources(this).getString(R.string.ok), null);
            errorDialog.show();
        }
    }

    /** After a tap on the occupation field: the field shows the occupation selected so far. */
    public final void refreshOccupationState() {
        if (selectedOccupation != null) {
            occupationEditText.setText(selectedOccupation.getName());
        }
    }

    /**
     * Builds the occupation picker from the view model's current list without showing it,
     * replacing occupationDialog on each call.
     */
    public final void showOccupationDialog() {
        h_2 dialogBuilder = new h_2(this);
        dialogBuilder.b = LinkUtils.getLocalizedResources(this).getString(R.string.occupation);
        dialogBuilder.c(viewModel.occupations);
        dialogBuilder.D = -1;
        dialogBuilder.z = new EditProfileDialogListener(this, 4);
        dialogBuilder.m = LinkUtils.getLocalizedResources(this).getString(R.string.ok);
        dialogBuilder.n = LinkUtils.getLocalizedResources(this).getString(R.string.cancel);

        occupationDialog = new k_2(dialogBuilder);
        occupationDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(this, R.drawable.bg_white_rounded_no_stroke));
    }

    /**
     * Each country is wrapped in a CountrySelection in the order the locale model returns them.
     */
    /** The pickers built (not shown) before the edit screen's fields open them. */
    public final void initOccupationDialog() {
        showOccupationDialog();
    }

    public final void initCountryDialog() {
        createCountryAdapter();
    }

    public final void initLanguageDialog() {
        showLanguageDialog();
    }

    /**
     * The picker gets one item per country from the locale model, in the model's order, and its
     * listener is created with index 0.
     */
    public final void createCountryAdapter() {
        ArrayList countryItems = new ArrayList<>();
        for (Country country : viewModel.locale.getCountryList()) {
            countryItems.add(new CountrySelection(country));
        }
        countryDialog = new h0_2(this, countryItems, new EditProfileDialogListener(this, 0));
    }

    /**
     * Builds, without showing, a picker of the languages the locale model gives for the selected
     * country at build time. Check colours come from checkedColors, and three listener instances
     * with indices 1 to 3 are attached.
     */
    public final void showLanguageDialog() {

        h_2 languageDialogBuilder = new h_2(this);
        languageDialogBuilder.b = LinkUtils.getLocalizedResources(this).getString(R.string.language);
        languageDialogBuilder.c(viewModel.locale.getLanguagesListForCountrySelected());
        languageDialogBuilder.r = checkedColors;
        languageDialogBuilder.j = ContextColorHelper.getColor(this, R.color.text_color);
        languageDialogBuilder.Q = true;
        languageDialogBuilder.I = ContextColorHelper.getColor(this, R.color.theme_color_mid_gray);
        languageDialogBuilder.U = true;
        languageDialogBuilder.D = -1;
        languageDialogBuilder.z = new EditProfileDialogListener(this, 1);
        languageDialogBuilder.m = LinkUtils.getLocalizedResources(this).getString(R.string.ok);
        languageDialogBuilder.w = new EditProfileDialogListener(this, 2);
        languageDialogBuilder.x = new EditProfileDialogListener(this, 3);
        languageDialogBuilder.o = LinkUtils.getLocalizedResources(this).getString(R.string.cancel);

        languageDialog = new k_2(languageDialogBuilder);
        languageDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(this, R.drawable.bg_white_rounded_no_stroke));
    }

    public final void validateEmail() {
        // An unbound field or null text falls through and clears the error.
        if (emailEditText != null && emailEditText.getText() != null) {
            // Text the validator rejects sets the message; any other text clears it.
            if (!EmailValidator.isValid(emailEditText.getText().toString())) {
                setLayoutError(emailLayout, LinkUtils.getLocalizedResources(this).getString(R.string.please_enter_a_valid_email));
                return;
            }
        }
        setLayoutError(emailLayout, null);
    }

    /**
     * An empty field, as before any country is picked, shows the prompt; any text at all, or an
     * unbound field, clears it.
     */
    public final void validateCountry() {
        if (countryEditText != null && countryEditText.getText() != null) {
            String countryStr = countryEditText.getText().toString();
            if (countryStr == null || countryStr.isEmpty()) {
                setLayoutError(countryLayout, LinkUtils.getLocalizedResources(this).getString(R.string.please_select_a_country));
                return;
            }
        }
        setLayoutError(countryLayout, null);
    }

    /** The language picker was closed without a choice: the field shows whether one is set. */
    public final void onSelectionDialogDismissed() {
        validateLanguage();
    }

    /**
     * Follows the same pattern as validateCountry: empty text shows the prompt, and anything else
     * clears it.
     */
    public final void validateLanguage() {
        if (languageEditText != null && languageEditText.getText() != null) {
            String languageStr = languageEditText.getText().toString();
            if (languageStr == null || languageStr.isEmpty()) {
                setLayoutError(languageLayout, LinkUtils.getLocalizedResources(this).getString(R.string.please_select_a_language));
                return;
            }
        }
        setLayoutError(languageLayout, null);
    }

    /**
     * Passing null removes the error shown under the layout, and a null layout is ignored, so
     * callers need no check of their own.
     */
    public static void setLayoutError(TextInputLayout inputLayout, String errorMessage) {
        if (inputLayout != null) {
            inputLayout.setError(errorMessage);
        }
    }

    /**
     * Clearing focus on the decor view takes it from whichever field holds it; a missing window or
     * decor view makes this do nothing.
     */
    public final void clearFieldFocus() {
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().clearFocus();
        }
    }

    @Override
    public final ToolFilter getPresenter() {
        return this.viewModel;
    }

    public final void fetchLocaleData() {
        UserProfileViewModel model = viewModel;
        DisposableObserver loadObserver = model.loadObserver;
        // fetchAccount starts only when no load is still subscribed, but the progress dialog below
        // is shown in every case, so a repeat call during a load only keeps the dialog up.
        if (loadObserver == null || loadObserver.isDisposed()) {
            model.loadObserver = new EditProfileObserver(model, 0);
            model.accountManager.fetchAccount().subscribeOn(e_2.b).observeOn(SchedulerProvider.mainThread())
                    .doFinally(new ProductFieldClearer(model, 2)).subscribe(model.loadObserver);
        }
        Dialog dialog = progressDialog;
        if (dialog != null && !dialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns null only for an unbound field or null text; an empty field gives "", so unbound and
     * blank can be told apart.
     */
    public static String getTextOrNull(TextInputEditText editText) {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString();
        }
        return null;
    }

    /**
     * Occupation, country and language come from the stored selections rather than from field
     * text. The mailing-list flag is read from preferences, because this screen has no field for
     * it, and the two remaining slots are passed as null.
     */
    public final AccountViewModel buildAccountViewModel() {
        return new AccountViewModel(
                getTextOrNull(firstNameEditText),
                getTextOrNull(lastNameEditText),
                getTextOrNull(emailEditText),
                getTextOrNull(phoneEditText),
                selectedOccupation,
                getTextOrNull(address1EditText),
                getTextOrNull(address2EditText),
                getTextOrNull(cityEditText),
                viewModel.locale.getSelectedCountry(),
                null,
                viewModel.locale.getSelectedLanguage(),
                getTextOrNull(companyNameEditText),
                null,
                viewModel.accountManager.appPreferences.preferences.getBoolean("welsafen_mailing_list", false)
        );
    }

    @Override
    public final void reset() {
        // With a country selected, the country field gets its name, the language layout is made
        // visible if it was hidden, and the language field gets that country's language name.
        Country country = viewModel.locale.getSelectedCountry();
        if (country != null) {
            countryEditText.setText(country.getName());
            if(languageLayout != null && languageLayout.getVisibility() != View.VISIBLE) {
                languageLayout.setVisibility(View.VISIBLE);
            }
            languageEditText.setText(viewModel.locale.getSelectedCountry().getLanguageName());
            viewModel.locale.getSelectedCountry().getName();
        } else if(countryEditText != null) {
            countryEditText.setText("");
        }
    }
}
