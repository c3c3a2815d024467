/*
 * Handles clicks on an InputFragment's account form and picks the branch by the action code. The
 * submit branch needs a network connection and a checked newsletterCheckBox. It then builds an
 * AccountViewModel from the inputs, validates it, tracks analytics and starts a sign-up call whose
 * results go to an observer stored on the fragment's AccountSyncViewModel. A validation failure
 * instead dismisses the wait dialog, focuses the field matching the error code and reruns the
 * fragment's field checks. The default branch is also gated on connectivity and either shows the
 * dialog held by motionLayout or marks the fragment ready and shows progress.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.q2_2;
import androidx.constraintlayout.motion.widget.h0_2;

import com.afollestad.materialdialogs.k_2;
import com.google.common.reflect.g;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.SwitchingObserver;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteDataSources;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.RetryHandler;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.validators.Exceptions.InvalidAccountViewModelException;
import com.welsafen.softwaresolutions.link.viewmodels.AccountSyncViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolFieldClearer;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import app.emoji.KindedFactory;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.e_2;
import schedulers.SchedulerProvider;
import analytics.AnalyticsTracker;
import validation.EmailValidator;

import java.util.ArrayList;

/**
 * One listener class for the page's buttons. Action 0 submits account creation, action 2 opens the
 * web page that makes an account, and every other value takes the second flow.
 */
public final class CreateAccountClickListener implements View.OnClickListener {
    public final int action;
    public final InputFragment fragment;

    public CreateAccountClickListener(InputFragment createAccountFragment2, int action) {
        this.action = action;
        this.fragment = createAccountFragment2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                InputFragment createAccountFragment2 = this.fragment;
                if (!LinkUtils.isNetworkConnected(createAccountFragment2.viewModel.app)) {
                    // Duration 1 is Toast.LENGTH_LONG; the default branch below uses 0,
                    // LENGTH_SHORT.
                    Toast.makeText(createAccountFragment2.requireContext(), LinkUtils.getLocalizedResources(createAccountFragment2.requireContext()).getString(R.string.no_internet_connection), 1).show();
                    return;
                }
                // An unchecked box skips everything up to the one-button acknowledgement dialog at
                // the end of this case.
                if (createAccountFragment2.newsletterCheckBox.isChecked()) {
                    String valueOf = String.valueOf(createAccountFragment2.usernameInput.getText());
                    String valueOf2 = String.valueOf(createAccountFragment2.passwordInput.getText());
                    String valueOf3 = String.valueOf(createAccountFragment2.emailInput.getText());
                    String valueOf4 = String.valueOf(createAccountFragment2.confirmInput.getText());
                    boolean isChecked = createAccountFragment2.optInCheckBox.isChecked();
                    // Only the four input texts, the opt-in state and the selected country and
                    // language are filled in; every other constructor argument is null.
                    AccountViewModel accountViewModel = new AccountViewModel(valueOf, valueOf2, null, null, null, null, valueOf3, null, null, null, null, null, createAccountFragment2.viewModel.locale.getSelectedCountry(), null, valueOf4, null, isChecked, createAccountFragment2.viewModel.locale.getSelectedLanguage());
                    AccountSyncViewModel accountSyncViewModel = createAccountFragment2.viewModel;
                    AnalyticsTracker analyticsTracker = accountSyncViewModel.reporter;
                    try {
                        // On a bad field this throws InvalidAccountViewModelException, so no
                        // message, analytics or request happens before the catch block runs.
                        EmailValidator.validate(accountViewModel);
                        g progress = accountSyncViewModel.progress;
                        // With no progress holder the wait message is skipped; its d is expected
                        // to be the InputFragment that shows the message.
                        if (progress != null) {
                            InputFragment createAccountFragment22 = (InputFragment) progress.d;
                            createAccountFragment22.showMessage(LinkUtils.getLocalizedResources(createAccountFragment22.requireContext()).getString(R.string.setting_up_your_account_please_wait));
                        }
                        DisposableObserver observer = accountSyncViewModel.dialog;
                        // A live observer means a sign-up is already under way, so a repeat tap
                        // reaches the return below without sending a second request; only a null
                        // or disposed observer starts one. The wait message has already been shown
                        // in both cases.
                        if (observer == null || observer.isDisposed()) {
                            // Stored before the chain is built because this same field is what
                            // subscribe receives at the end.
                            accountSyncViewModel.dialog = new SwitchingObserver(accountSyncViewModel, accountViewModel, 5);
                            String localeCode = LinkUtils.getLocaleCode();
                            analyticsTracker.track(new DispatchingHandler(AnalyticsCategoryType.P, "Create Account", 14), new KindedFactory("Create Account", 0, null, "CreateAccount-Click"), new q2_2(null, null, localeCode, null, 16), true);
                            // The mailing-list event is only ever tracked in addition to the
                            // create-account event, never on its own.
                            if (accountViewModel.isWelsafenMail()) {
                                analyticsTracker.track(new DispatchingHandler(AnalyticsCategoryType.P, "Join Mailing List", 14), new KindedFactory("Create Account", 0, null, "JoinMailingList-Select"), new q2_2(null, null, localeCode, null, 16), true);
                            }
                            AccountManager accountManager = accountSyncViewModel.settings;
                            RemoteDataSources remoteDataSources = accountManager.remoteDataSource;
                            CreateAccountRequestDTO createAccountRequestDTO = new CreateAccountRequestDTO(accountViewModel);
                            // retryWhen resubscribes signUp as retryHandler decides, and each
                            // emitted result passes through RetryHandler with code 11. The call
                            // runs on e_2.b and results arrive on the main thread. doFinally runs
                            // ToolFieldClearer after completion, error or disposal.
                            accountManager.createAccountService.signUp(createAccountRequestDTO).retryWhen(accountManager.retryHandler)
                                    .doOnNext(new RetryHandler(accountManager, 11))
                                    .subscribeOn(e_2.b).observeOn(SchedulerProvider.mainThread())
                                    .doFinally(new ToolFieldClearer(accountSyncViewModel, 0))
                                    .subscribe(accountSyncViewModel.dialog);
                            return;
                        }
                        return;
                    } catch (InvalidAccountViewModelException e) {
                        g progress2 = accountSyncViewModel.progress;
                        if (progress2 != null) {
                            // Error codes map to fields: 0 username, 1 password, 3 email, 4
                            // country, 5 language. For example, code 2 moves focus nowhere but
                            // still runs all five checks.
                            int errorCode = e.getErrorCode();
                            InputFragment createAccountFragment23 = (InputFragment) progress2.d;
                            // The wait dialog is dismissed first, even when the fragment is no
                            // longer added.
                            createAccountFragment23.dismissMessageDialog();
                            // A detached fragment gets neither a focus change nor field checks.
                            if (createAccountFragment23.getActivity() != null && createAccountFragment23.isAdded()) {
                                if (errorCode == 0) {
                                    CreateAccountFragment.focusOnUiThread(createAccountFragment23, createAccountFragment23.usernameInput);
                                } else if (errorCode == 1) {
                                    CreateAccountFragment.focusOnUiThread(createAccountFragment23, createAccountFragment23.passwordInput);
                                } else if (errorCode == 3) {
                                    CreateAccountFragment.focusOnUiThread(createAccountFragment23, createAccountFragment23.emailInput);
                                } else if (errorCode == 4) {
                                    CreateAccountFragment.focusOnUiThread(createAccountFragment23, createAccountFragment23.countryInput);
                                } else if (errorCode == 5) {
                                    CreateAccountFragment.focusOnUiThread(createAccountFragment23, createAccountFragment23.languageInput);
                                }
                                // All five checks run whatever the code, so every field's check is
                                // repeated and not only the focused one's.
                                createAccountFragment23.validateUsername();
                                createAccountFragment23.validatePassword();
                                createAccountFragment23.validateEmail();
                                createAccountFragment23.validateCountry();
                                createAccountFragment23.validateLanguage();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                // Reached only when the acknowledgement checkbox is unchecked.
                DialogHelper.createOneButtonDialog(createAccountFragment2.requireContext(), null, LinkUtils.getLocalizedResources(createAccountFragment2.requireContext()).getString(R.string.you_need_to_acknowledge_that_you_have_read_and_agreed_to_the_end_user_license_agreement_and_consent_scope), LinkUtils.getLocalizedResources(createAccountFragment2.requireContext()).getString(R.string.ok), null).show();
                return;
            case 2:
                this.fragment.openOutgoingLink();
                return;
            default:
                InputFragment createAccountFragment24 = this.fragment;
                if (!LinkUtils.isNetworkConnected(createAccountFragment24.viewModel.app)) {
                    Toast.makeText(createAccountFragment24.requireContext(), LinkUtils.getLocalizedResources(createAccountFragment24.requireContext()).getString(R.string.no_internet_connection), 0).show();
                    return;
                }
                h0_2 variantHolder = createAccountFragment24.motionLayout;
                if (variantHolder != null) {
                    // A non-empty list in d sends the tap to the dialog held in g and leaves
                    // isReady untouched; a null holder, a null list or an empty list falls through
                    // to set isReady before showProgress.
                    ArrayList arrayList = (ArrayList) variantHolder.d;
                    if (arrayList != null && !arrayList.isEmpty()) {
                        ((k_2) createAccountFragment24.motionLayout.g).show();
                        return;
                    }
                }
                createAccountFragment24.isReady = true;
                createAccountFragment24.showProgress();
                return;
        }
    }
}
