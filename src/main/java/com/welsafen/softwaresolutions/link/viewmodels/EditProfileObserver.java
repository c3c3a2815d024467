/*
 * Observes the edit-profile requests started by UserProfileViewModel and turns their results into
 * screen actions. Kind 0 carries the country list, kind 1 the occupation list, and any other kind
 * the profile update. onNext only stores the lists in the view model. onComplete and onError then
 * reach the EditUserProfileActivity_ through the view model's viewListener to dismiss progress,
 * open pickers, validate or finish. When viewListener is null, every callback that touches the
 * screen returns early, so a detached screen gets no calls. The update kind reads hasChanges, set
 * earlier by hasProfileChanges, to choose between restarting setup and simply closing.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.content.Intent;
import android.widget.Toast;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.EditUserProfileActivity;
import com.welsafen.softwaresolutions.link.activities.EditUserProfileActivity_;
import com.welsafen.softwaresolutions.link.activities.InitialSetupActivity_;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.emoji.KindedFactory;
import io.reactivex.rxjava3.observers.DisposableObserver;
import retrofit2.HttpException;

final public class EditProfileObserver extends DisposableObserver {
    /**
     * 0 means countries, 1 means occupations, and any other value means the profile update, in all
     * three callbacks.
     */
    public final int kind;
    public final UserProfileViewModel viewModel;

    public EditProfileObserver(UserProfileViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    private final void discard(Object value) {
    }

    @Override
    final public void onNext(Object value) {
        switch (this.kind) {
            case 0: {
                this.consume((List) value);
                return;
            }
            case 1: {
                List list = (List) value;
                UserProfileViewModel userProfileViewModel = this.viewModel;
                // The list is cleared and refilled in place rather than replaced, so anything
                // holding the occupations reference sees the new items and a second load does not
                // append duplicates.
                userProfileViewModel.occupations.clear();
                userProfileViewModel.occupations.addAll(list);
                list.size();
                return;
            }
            // Items from the update request are ignored; its outcome is handled only in onComplete
            // and onError.
            default: {
                return;
            }
        }
    }

    private final void consume(List list) {
        LocaleModel locale = this.viewModel.locale;
        // The received list is sorted in place, and that same object becomes the locale's country
        // list.
        Collections.sort(list, new androidx.compose.runtime.o_2(10));
        locale.setCountryList(list);
        list.size();
    }

    @Override
    final public void onError(Throwable throwable) {
        UserProfileViewModel userProfileViewModel = this.viewModel;
        switch (this.kind) {
            case 0: {
                // Only the country load prints the stack trace.
                throwable.printStackTrace();
                com.google.common.reflect.g view = userProfileViewModel.viewListener;
                if (view == null) return;
                throwable.getMessage();
                int n = EditUserProfileActivity.DEFAULT_INDEX;
                EditUserProfileActivity activity = (EditUserProfileActivity_) view.d;
                activity.dismissProgressDialog();
                // The error dialog is shown only while the device is online; offline, the progress
                // dialog is just dismissed.
                if (!LinkUtils.isNetworkConnected(activity)) return;
                activity.showErrorDialog(LinkUtils.getLocalizedResources(activity).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem));
                return;
            }
            case 1: {
                com.google.common.reflect.g view = userProfileViewModel.viewListener;
                if (view == null) return;
                throwable.getMessage();
                int n = EditUserProfileActivity.DEFAULT_INDEX;
                EditUserProfileActivity activity = (EditUserProfileActivity_) view.d;
                activity.dismissProgressDialog();
                if (!LinkUtils.isNetworkConnected(activity)) return;
                activity.showErrorDialog(LinkUtils.getLocalizedResources(activity).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem));
                return;
            }
            default: {
                // -1 is passed through handleError to the screen together with the parsed error
                // lines.
                userProfileViewModel.handleError(throwable, -1);
                // HTTP failures are also logged through errorReporter.
                if (!(throwable instanceof HttpException)) return;
                userProfileViewModel.errorReporter.logHttpError((HttpException) throwable);
                return;
            }
        }
    }

    @Override
    final public void onComplete() {
        UserProfileViewModel userProfileViewModel = this.viewModel;
        switch (this.kind) {
            case 0: {
                String tag = userProfileViewModel.tag;
                com.google.common.reflect.g view = userProfileViewModel.viewListener;
                if (view == null) return;
                int n = EditUserProfileActivity.DEFAULT_INDEX;
                EditUserProfileActivity editUserProfileActivity = (EditUserProfileActivity_) view.d;
                editUserProfileActivity.dismissProgressDialog();
                // The adapter and language dialog are prepared before any picker is opened.
                // flagThree is checked first, so when both flags are set only the country picker
                // opens. A flag is cleared only when its dialog exists and has data; otherwise the
                // request stays pending for the next completion.
                editUserProfileActivity.createCountryAdapter();
                editUserProfileActivity.showLanguageDialog();
                if (editUserProfileActivity.flagThree) {
                    androidx.constraintlayout.motion.widget.h0_2 countryDialog = editUserProfileActivity.countryDialog;
                    if (countryDialog != null && (ArrayList) countryDialog.d != null) {
                        ((com.afollestad.materialdialogs.k_2) countryDialog.g).show();
                        editUserProfileActivity.flagThree = false;
                    }
                } else if (editUserProfileActivity.flagOne) {
                    com.afollestad.materialdialogs.k_2 languageDialog = editUserProfileActivity.languageDialog;
                    if (languageDialog != null && languageDialog.e.l != null) {
                        languageDialog.show();
                        editUserProfileActivity.flagOne = false;
                    }
                }
                // Both fields are validated after every country load, whether or not a picker
                // opened.
                editUserProfileActivity.validateCountry();
                editUserProfileActivity.validateLanguage();
                return;
            }
            case 1: {
                com.google.common.reflect.g view = userProfileViewModel.viewListener;
                if (view == null) return;
                int n = EditUserProfileActivity.DEFAULT_INDEX;
                EditUserProfileActivity activity = (EditUserProfileActivity_) view.d;
                activity.dismissProgressDialog();
                activity.showOccupationDialog();
                // The occupation picker reopens only if it was requested and its dialog already
                // has items; the flag is then cleared so it does not open twice.
                if (!activity.flagTwo) return;
                com.afollestad.materialdialogs.k_2 occupationDialog = activity.occupationDialog;
                if (occupationDialog == null) return;
                if (occupationDialog.e.l == null) return;
                occupationDialog.show();
                activity.flagTwo = false;
                return;
            }
            default: {
                com.google.common.reflect.g view = userProfileViewModel.viewListener;
                if (view == null) return;
                boolean hasChanges = userProfileViewModel.hasChanges;
                EditUserProfileActivity_ activity = (EditUserProfileActivity_) view.d;
                // A changed country or language sends the user through initial setup again, with
                // isFromLogin false, and closes this screen.
                if (hasChanges) {
                    // Country or language changed: restart the initial setup flow
                    activity.analyticsTracker.trackEvent(new DispatchingHandler(AnalyticsCategoryType.I, "Manage Account", 14), new KindedFactory("Edit Account", 0, null, "Culture-Change"), new androidx.appcompat.widget.q2_2(null, null, null, null, 16), true);
                    activity.dismissProgressDialog();
                    Intent intent = new Intent(activity, InitialSetupActivity_.class);
                    intent.putExtra("isFromLogin", false);
                    intent.addFlags(268468224);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    int n = EditUserProfileActivity.DEFAULT_INDEX;
                    Toast.makeText(activity, LinkUtils.getLocalizedResources(activity).getString(R.string.account_updated_successfully), 0).show();
                    activity.dismissProgressDialog();
                    activity.finish();
                }
                return;
            }
        }
    }
}
