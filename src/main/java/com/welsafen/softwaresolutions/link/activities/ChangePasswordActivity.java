/*
 * Change-password screen. onCreate takes the account manager, a LoginViewModel and the analytics
 * tracker from the shared component. setupViews, which runs once the views are bound, wires text
 * watchers, the toolbar, the progress dialog, the focus listeners and the view model callback.
 * Tapping save checks the network first, then validates both fields. Only when the new password
 * passes the complexity pattern does it log an analytics event, show progress and start the change
 * request, unless one is already running. Field errors are shown on the TextInputLayouts.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.q2_2;

import app.emoji.KindedFactory;

import com.afollestad.materialdialogs.h_2;
import com.afollestad.materialdialogs.k_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteDataSources;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.RetryHandler;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ClearFieldTask;
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.ChangePasswordRequestDTO;

import compat.ContextColorHelper;

import app.di.AppComponent;

import lifecycle.ToolFilter;

import schedulers.SchedulerProvider;

import analytics.AnalyticsTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseActivityWithoutPermissions {
    public static final int NO_FLAGS = 0;

    public Toolbar toolbar;

    public TextInputEditText currentPasswordField;

    public TextInputEditText newPasswordField;

    public TextInputLayout newPasswordLayout;

    public TextInputLayout currentPasswordLayout;

    /**
     * Also returned by getPresenter, so the base class forwards lifecycle events to it.
     */
    public LoginViewModel viewModel;
    /**
     * Built in setupViews and null until then, which is why the save handler checks it before
     * showing.
     */
    public k_2 progressDialog;
    public k_2 errorDialog;
    public androidx.activity.compose.b_2 dismissListener;
    public AnalyticsTracker analyticsLogger;

    /**
     * A null error clears the layout's message. A null layout, meaning the views are not bound
     * yet, is ignored.
     */
    public static void setLayoutError(TextInputLayout layout, String error) {
        if (layout != null) {
            layout.setError(error);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ToolboxApplication.component;
        accountManager = component.createAccountManager();
        cloudSyncService = new CloudSyncServicePostLollipop();
        // The application passed in is component.appModule.delegate cast to ToolboxApplication.
        // The cast throws ClassCastException if that delegate is anything else.
        viewModel = new LoginViewModel(component.createToolManager(), (ToolboxApplication) ToolboxApplication.component.appModule.delegate, component.createCacheStore(), new android.support.v4.media.f_2(26, false));
        analyticsLogger = (AnalyticsTracker) component.settingsProvider.get();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit_tool, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home acts as back. Every branch, this one included, ends in the call to
        // super.onOptionsItemSelected.
        if (id == android.R.id.home) {

            onBackPressed();
        } else if (id == R.id.action_save) {
            // Offline, only the error dialog is shown and neither field is validated.
            if (!LinkUtils.isNetworkConnected(this)) {
                showErrorDialog(LinkUtils.getLocalizedResources(this).getString(R.string.no_internet_connection), null);
            } else {
                // An empty or short current password stops the request. Both validations still
                // run, so both fields show their errors together.
                if (getCurrentPassword() == null || getCurrentPassword().isEmpty()) {
                    validateCurrentPassword();
                    validateNewPassword();
                } else if (getCurrentPassword().length() < 6) {
                    validateCurrentPassword();
                    validateNewPassword();
                } else {
                    String newPassword = getNewPassword();
                    // The lookaheads require at least one uppercase letter, one lowercase letter,
                    // one digit and one character from the bracketed symbol set, and the total
                    // length must be at least 10. "Abcdefgh1!" (10 characters) matches.
                    // "Abcdefgh12" fails because it has no symbol.
                    String regex = "^(?=.*?[A-Z])(?=(.*[a-z])+)(?=(.*[\\d])+)(?=(.*[[\\\\()/\"#@~$!%*?&+,-.:';<=>^|`{}_\\]\\[]])+).{10,}$";
                    Pattern pattern = Pattern.compile(regex);
                    // getNewPassword returns null for an empty field, so an empty field goes to
                    // the validation branch.
                    if (newPassword != null && pattern.matcher(newPassword).matches()) {
                        analyticsLogger.logEvent(
                                new DispatchingHandler(AnalyticsCategoryType.MANAGE_ACCOUNT, "Manage Account", 14),
                                new KindedFactory("Change Password", 0, null, "Save-Click"),
                                new q2_2(null, null, null, null, 16),
                                true);
                        // Shown only if setupViews has built it and it is not already on screen.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        LoginViewModel viewModel = this.viewModel;
                        String currentPassword = getCurrentPassword();
                        String updatedPassword = getNewPassword();
                        io.reactivex.rxjava3.observers.DisposableObserver observer = (SwitchingObserver) viewModel.requestObserver;
                        // Only start a new request when none is in flight
                        if (observer == null || observer.isDisposed()) {
                            // The new observer is stored before subscribing, so a second tap
                            // during the request finds a live observer and starts nothing.
                            viewModel.requestObserver = new SwitchingObserver(viewModel, updatedPassword, 4);
                            AccountManager accountManager = (AccountManager) viewModel.accountManager;
                            RemoteDataSources remoteDataSource = accountManager.remoteDataSource;
                            ChangePasswordRequestDTO request = new ChangePasswordRequestDTO(currentPassword, updatedPassword);
                            // retryWhen resubscribes through the account manager's retry handler,
                            // and map passes each response through a RetryHandler. The call runs
                            // on the e_2.b scheduler and delivers results on the main thread so
                            // the observer can touch views. doFinally runs ClearFieldTask after
                            // completion, error or disposal.
                            remoteDataSource.accountApi.getService().changePassword(request).retryWhen(accountManager.retryHandler)
                                    .map(new RetryHandler(accountManager, 2))
                                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(SchedulerProvider.mainThread())
                                    .doFinally(new ClearFieldTask(viewModel, 0))
                                    .subscribe((SwitchingObserver) viewModel.requestObserver);
                        }
                    } else {
                        // A new password that does not match the pattern only produces field
                        // errors and sends nothing.
                        validateCurrentPassword();
                        validateNewPassword();
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after the five view fields are bound. Both the view model and the progress dialog
     * setup depend on them.
     */
    public final void setupViews() {
        currentPasswordField.addTextChangedListener(new ForwardingTextWatcher(currentPasswordLayout, 0));
        newPasswordField.addTextChangedListener(new ForwardingTextWatcher(newPasswordLayout, 0));


        w(toolbar);
        v().q0(0f);
        v().m0(true);
        v().n0(true);
        v().v0(LinkUtils.getLocalizedResources(this).getString(R.string.change_password));

        h_2 builder = new h_2(this);
        builder.a(LinkUtils.getLocalizedResources(this).getString(R.string.please_wait));
        builder.P = false;
        builder.e(0);
        builder.B = false;
        builder.C = false;
        progressDialog = new k_2(builder);
        progressDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(this, R.drawable.bg_white_rounded_no_stroke));
        // This cast, and the ones in the next lines, need the running instance to be
        // ChangePasswordActivity_. Launching this class directly would throw ClassCastException.
        dismissListener = new androidx.activity.compose.b_2((ChangePasswordActivity_) this, 10);
        currentPasswordField.requestFocus();
        viewModel.callback = new com.google.common.reflect.g((ChangePasswordActivity_) this, 2);

        currentPasswordField.setOnFocusChangeListener(new PasswordFocusListener((ChangePasswordActivity_) this, 0));
        newPasswordField.setOnFocusChangeListener(new PasswordFocusListener((ChangePasswordActivity_) this, 1));
        currentPasswordField.setInputType(0x00080000); // InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The transformation is set after the input type, so each field hides suggestions and
        // masks its text.
        currentPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

        newPasswordField.setInputType(0x00080000); // InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logged on every resume, not just the first one.
        this.analyticsLogger.logScreenView(this, "Change Password");
    }

    @Override
    public final ToolFilter getPresenter() {
        return viewModel;
    }

    /**
     * Only one error dialog at a time. A message that arrives while another is showing is dropped,
     * not queued.
     */
    public final void showErrorDialog(String errorMsg, androidx.activity.compose.b_2 callback) {
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = DialogHelper.createOneButtonDialog(
                    this,
                    null,
                    errorMsg,
                    LinkUtils.getLocalizedResources(this).getString(R.string.ok),
                    callback);
            errorDialog.show();
        }
    }

    /**
     * Returns null both when the view is missing and when its text is empty, so callers only need
     * a null check. Whitespace is not trimmed, so "   " counts as a value.
     */
    public final String getCurrentPassword() {
        if (currentPasswordField != null) {
            if (currentPasswordField.getText() != null && !currentPasswordField.getText().toString().isEmpty()) {
                return currentPasswordField.getText().toString();
            }
        }
        return null;
    }

    public final String getNewPassword() {
        if (newPasswordField != null) {
            if (newPasswordField.getText() != null && !newPasswordField.getText().toString().isEmpty()) {
                return newPasswordField.getText().toString();
            }
        }
        return null;
    }

    /**
     * Three outcomes: empty gives the required-field message, fewer than 6 characters gives the
     * length message, and anything else clears the error.
     */
    public final void validateCurrentPassword() {
        if (getCurrentPassword() != null && !getCurrentPassword().isEmpty()) {
            if (getCurrentPassword().length() < 6) {
                setLayoutError(currentPasswordLayout, LinkUtils.getLocalizedResources(this).getString(R.string.must_be_at_least_6_characters));
            } else {
                setLayoutError(currentPasswordLayout, null);
            }
        } else {
            setLayoutError(currentPasswordLayout, LinkUtils.getLocalizedResources(this).getString(R.string.this_field_is_required));
        }
    }

    /**
     * Uses the same pattern as the save handler, so the two must be changed together or the
     * field's error and the save decision will disagree.
     */
    public final void validateNewPassword() {
        if (getNewPassword() != null && !getNewPassword().isEmpty()) {
            String newPassword = getNewPassword();
            String regex = "^(?=.*?[A-Z])(?=(.*[a-z])+)(?=(.*[\\d])+)(?=(.*[[\\\\()/\"#@~$!%*?&+,-.:';<=>^|`{}_\\]\\[]])+).{10,}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(newPassword);
            if (matcher.matches()) {
                setLayoutError(newPasswordLayout, null);
            } else {
                setLayoutError(newPasswordLayout, LinkUtils.getLocalizedResources(this).getString(R.string.invalid_password_generic_message));
            }
        } else {
            setLayoutError(newPasswordLayout, LinkUtils.getLocalizedResources(this).getString(R.string.this_field_is_required));
        }
    }

}
