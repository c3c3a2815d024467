/*
 * Receives the end of an RxJava Completable and routes it by the kind fixed at construction, which
 * also decides what the state object is cast to. Kind 0 reports the outcome of a tool save on an
 * edit screen held in a holder's d field. Kind 1 ends a password-change flow through a
 * LoginViewModel. Any other kind ends a sign-in through the view model's login listener. The
 * username and password given at construction are passed on to the handlers of each path. A
 * Completable signals either onComplete or onError, so each instance runs only one of the two
 * handlers.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.f1_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.DispatchRunnable;
import com.welsafen.softwaresolutions.link.fragments.ErrorDialogHandler;
import com.welsafen.softwaresolutions.link.fragments.LoginFragment2;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.LoginErrorDTO;

import fingerprint.FingerprintAvailability;
import app.report.ToolStatusReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit2.HttpException;
import retrofit2.Response;

public final class LoginObserver extends io.reactivex.rxjava3.observers.DisposableCompletableObserver {
    /**
     * 0 means tool save, 1 means password change, and any other value means sign-in.
     */
    public final int kind;
    /**
     * For kind 0 this is a holder whose d field is the edit activity; for the other kinds it is
     * the LoginViewModel. A mismatch throws ClassCastException at the first cast.
     */
    public final Object state;
    public final String username;
    public final String password;

    public LoginObserver(String username, String password, int typeToUse, Object state) {
        this.kind = typeToUse;
        this.state = state;

        this.username = username;
        this.password = password;
    }

    @Override
    public final void onComplete() {
        LoginViewModel host;
        String username = this.username;
        String password = this.password;
        switch (this.kind) {
            case 0:
                // Reports success with true and no throwable, then saves and closes the edit
                // screen.
                EditToolActivity hostActivity = (EditToolActivity) ((com.google.common.reflect.g) this.state).d;
                EditToolActivity.trackSaveFailure(
                        hostActivity,
                        username,
                        password,
                        true,
                        null
                );
                EditToolActivity.saveAndFinish((EditToolActivity) ((com.google.common.reflect.g) state).d);
                break;

            case 1:
                host = (LoginViewModel) this.state;
                Object currentUserName = host.userName;
                // In this flow, callback holds the password-change screen. When it is null, no
                // screen is closed, but the thread below still starts.
                com.google.common.reflect.g callback = host.callback;
                if (callback != null) {
                    // The localized success text is returned to the caller as the "result" extra
                    // with RESULT_OK before the screen finishes.
                    String msg = LinkUtils.getLocalizedResources((ToolboxApplication) host.application).getString(R.string.password_changed_successfully);
                    ChangePasswordActivity_ activity = (ChangePasswordActivity_) callback.d;
                    Dialog progressDialog = activity.progressDialog;
                    // Dismissing only a showing dialog avoids touching one that was never shown or
                    // is already closed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", msg);
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    activity.finish();
                }
                new Thread(new androidx.fragment.app.c_2(host, 2, username, password)).start();
                break;

            default:
                host = (LoginViewModel) this.state;
                // Sets two boolean preference flags, one true and one false, before the
                // credentials are stored on the view model.
                f1_2.D(((AccountManager) host.accountManager).appPreferences.preferences, "forceLoginUserOnVersion3.0.1", true);
                f1_2.D(((AccountManager) host.accountManager).appPreferences.preferences, "forceInitialSyncScreenOnVersion3.1.2", false);
                host.userName = username;
                // Here payload receives the password.
                host.payload = password;
                // With no listener nothing is shown, but the flags and credentials above are
                // already stored.
                ErrorDialogHandler handler = (ErrorDialogHandler) host.loginListener;
                if (handler != null) {
                    LoginFragment2 fragment = handler.fragment;
                    fragment.dismissProgressDialog();

                    // The fingerprint offer appears only when the check passes and fingerprint
                    // sign-in is not yet enabled. On that path the dialog's own listeners continue
                    // the login, so openInitialSetup is not called here.
                    if (FingerprintAvailability.isAvailable(fragment.getActivity())) {
                        boolean fingerprintPreference = ((AccountManager) fragment.loginViewModel.accountManager).appPreferences.preferences.getBoolean("fingerprintSignIn", false);
                        if (!fingerprintPreference) {
                            Context context = fragment.requireContext();
                            String title = LinkUtils.getLocalizedResources(context).getString(R.string.fingerprint_sign_in);
                            String descFormat = LinkUtils.getLocalizedResources(context).getString(R.string.use_your_fingerprint_for_faster_easier_access_to_your_link_account);
                            // The brand name is inserted into the placeholder of the localized
                            // description.
                            String desc = String.format(descFormat, LinkUtils.getLocalizedResources(context).getString(R.string.brand));

                            String enableText = LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.enable);

                            String notNow = LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.not_now);

                            // Enable runs the fragment's navigationCallback and Not now runs its
                            // resultCallback.
                            DialogHelper.createDialog(context, title, desc, enableText, fragment.navigationCallback, notNow, fragment.resultCallback).show();
                        } else {
                            fragment.openInitialSetup();
                        }

                        LoginViewModel loginViewModel = fragment.loginViewModel;
                        // Starts whenever fingerprint is available, whether or not the offer was
                        // shown, but not when it is unavailable.
                        new Thread(new DispatchRunnable(loginViewModel, 10)).start();
                    } else {
                        fragment.openInitialSetup();
                    }
                }
        }
    }

    @Override
    public final void onError(Throwable e) {
        LoginViewModel viewModel;
        ToolStatusReporter reporter;
        String username = this.username;
        String password = this.password;
        switch (this.kind) {
            case 0:
                com.google.common.reflect.g callbackHolder = (com.google.common.reflect.g) this.state;
                EditToolActivity editToolActivity = (EditToolActivity) callbackHolder.d;
                // Reports failure with false and the throwable, hides the progress indicator, then
                // shows a one-button dialog with a generic message and OK.
                EditToolActivity.trackSaveFailure(editToolActivity, username, password, false, e);
                ((EditToolActivity) callbackHolder.d).hideProgress();
                EditToolActivity dialogHost = (EditToolActivity) callbackHolder.d;
                DialogHelper.createOneButtonDialog(dialogHost, null,
                        LinkUtils.getLocalizedResources(dialogHost).getString(R.string.something_went_wrong_please_try_again),
                        LinkUtils.getLocalizedResources((EditToolActivity) callbackHolder.d).getString(R.string.ok),
                        null).show();
                break;

            case 1:
                viewModel = (LoginViewModel) this.state;
                Object userNameToTry = viewModel.userName;
                // Only HTTP errors are logged here; other throwables skip the reporter.
                if (e instanceof HttpException) {
                    reporter = (ToolStatusReporter) viewModel.reporter;
                    HttpException httpException = (HttpException) e;
                    reporter.logHttpError(httpException);
                }
                com.google.common.reflect.g delegatingCallback = viewModel.callback;
                // With a password-change screen attached, the user is logged out, progress is
                // dismissed and a sign-in-again dialog is shown. Without one, only the logging
                // above happens.
                if (delegatingCallback != null) {
                    ChangePasswordActivity activity = (ChangePasswordActivity_) delegatingCallback.d;

                    AccountManager accountManager = (AccountManager) (activity.viewModel.accountManager);
                    accountManager.logout();
                    Dialog progressDialog = activity.progressDialog;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    activity.showErrorDialog(LinkUtils.getLocalizedResources(activity).getString(R.string.please_sign_in_again_to_continue), activity.dismissListener);
                }
                break;

            default:
                viewModel = (LoginViewModel) this.state;

                ((AccountManager) viewModel.accountManager).logout();

                // Becomes true only for HTTP 401 or 400.
                boolean isInvalidCredentials = false;

                // Stays empty when the throwable is neither an HttpException nor an IOException,
                // so the listener then receives "".
                String msg = "";

                ToolboxApplication context = (ToolboxApplication) viewModel.application;

                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    // 401 maps to the credentials-mismatch text, 400 is decided from the response
                    // body, and every other status, listed or not, gets the generic problem text.
                    switch (httpException.code()) {
                        case 502:
                        case 503:
                        case 504:
                            msg = LinkUtils.getLocalizedResources(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem);
                            break;
                        case 500:
                            msg = LinkUtils.getLocalizedResources(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem);
                            break;
                        case 404:
                            msg = LinkUtils.getLocalizedResources(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem);
                            break;

                        case 403:
                            msg = LinkUtils.getLocalizedResources(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem);
                            break;

                        case 401:
                            msg = LinkUtils.getLocalizedResources(context).getString(R.string.the_username_and_password_you_entered_dont_match_our_records_please_try_again);
                            break;

                        case 400:
                            Response<?> response = httpException.response();
                            String message = LinkUtils.getLocalizedResources(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem);
                            StringBuilder httpErrorBuilder = new StringBuilder();

                            try {
                                // Joins the error body lines with no separators. A read failure,
                                // or a null response or body, is caught and printed, which leaves
                                // whatever was read so far.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
                                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                                    httpErrorBuilder.append(line);
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            // An empty body becomes null, so parsing is skipped and the generic
                            // message stays in place.
                            String errorBody = httpErrorBuilder.length() == 0 ? null : httpErrorBuilder.toString();

                            if (errorBody != null) {
                                com.google.gson.f_2 gson = new com.google.gson.f_2();
                                try {
                                    // If the JSON cannot be parsed into LoginErrorDTO, the generic
                                    // message is kept; a null description falls to the generic
                                    // text through the check below.
                                    message = ((LoginErrorDTO) gson.d(LoginErrorDTO.class, errorBody)).getError_description();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            // A case-sensitive substring test: a description of "Invalid username
                            // or password." selects the mismatch text, while "invalid_grant"
                            // selects the generic one.
                            if (message != null && message.contains("Invalid username or password")) {
                                msg = LinkUtils.getLocalizedResources(context).getString(R.string.the_username_and_password_you_entered_dont_match_our_records_please_try_again);
                            } else {
                                msg = LinkUtils.getLocalizedResources(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem);
                            }
                            break;

                        default:
                            msg = LinkUtils.getLocalizedResources(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem);
                            break;
                    }
                }

                // retrofit2's HttpException is a RuntimeException rather than an IOException, so
                // at most one of the two blocks sets msg. When offline, an I/O failure gets the
                // no-connection text.
                if (e instanceof IOException) {
                    if (!LinkUtils.isNetworkConnected(context)) {
                        msg = LinkUtils.getLocalizedResources(context).getString(R.string.no_internet_connection);
                    } else {
                        msg = LinkUtils.getLocalizedResources(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem);
                    }
                }


                if (HttpException.class.isInstance(e)) {
                    reporter = (ToolStatusReporter) viewModel.reporter;

                    HttpException httpException = (HttpException) e;
                    // The reporter receives the final user-facing message along with the
                    // exception.
                    reporter.logHttpErrorWithMessage(httpException, msg);

                    // A 400 counts as invalid credentials even when its body led to the generic
                    // message.
                    if (httpException.code() == 401 || httpException.code() == 400) {
                        isInvalidCredentials = true;
                    }
                }

                ErrorDialogHandler handler = (ErrorDialogHandler) viewModel.loginListener;

                if (handler != null) {
                    // Without a listener no failure is shown, though the logout has already
                    // happened.
                    handler.handleSignInFailure(msg, isInvalidCredentials);
                }
        }
    }
}
