/*
 * Wires up the login screen once its views are bound: click dispatchers on four views, tappable
 * spans in the agreement and forgot-credentials texts, a masked password field, a progress dialog,
 * and a fingerprint session when no account is logged in. bindViews finds views through
 * findViewById, which reads the rootView kept by onCreateView, so it must run after that. It also
 * registers a global layout listener on the window's decor view, and onDestroyView removes that
 * listener and clears the bound views. onCreate puts viewNotifier into the static n_2.b slot only
 * while the superclass is created.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.ForwardingTextWatcher;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import compat.ContextColorHelper;
import views.ContentRefresher;
import views.ViewFinder;

public final class LoginFragment2 extends LoginFragment implements ViewFinder,
                                                                   ContentRefresher {
    public final okhttp3.internal.connection.n_2 viewNotifier = new okhttp3.internal.connection.n_2(1);
    public View  rootView;
    /**
     * Kept with the listener so onDestroyView removes it from the same view it was added to.
     */
    private View softKeyboardRoot;
    private ViewTreeObserver.OnGlobalLayoutListener softKeyboardListener;

    public LoginFragment2() {
        new HashMap<>();
    }

    @Override
    public final View findViewById(int i) {
        View view = rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        userNameInput = (TextInputEditText) viewFinder.findViewById(R.id.edit_user_name);
        passwordInput = (TextInputEditText) viewFinder.findViewById(R.id.edit_password);
        forgotCredentialsText = (TextView) viewFinder.findViewById(R.id.forgot_your_username_or_password_textview);
        passwordLayout = (TextInputLayout) viewFinder.findViewById(R.id.password_text_input_layout);
        fingerprintContainer = viewFinder.findViewById(R.id.container_fingerprint_login);
        userAgreementCheck = (AppCompatCheckBox) viewFinder.findViewById(R.id.check_end_user_agreement);
        userAgreementText = (TextView) viewFinder.findViewById(R.id.txt_user_agreement);
        View rootLayout = viewFinder.findViewById(R.id.root_layout);
        View fingerprintAction  = viewFinder.findViewById(R.id.btn_use_fingerprint);
        View loginAction  = viewFinder.findViewById(R.id.btn_login);
        View createAccountAction = viewFinder.findViewById(R.id.btn_goto_create_account);

        // Any of these four views may be missing from the layout and is then skipped; the
        // dispatcher ids are 0 for the root, 1 for fingerprint, 2 for login and 3 for create
        // account.
        if (rootLayout != null) {
            rootLayout.setOnClickListener(new ClickDispatcher(this, 0));
        }

        if (fingerprintAction != null) {
            fingerprintAction.setOnClickListener(new ClickDispatcher(this, 1));
        }

        if (loginAction != null) {
            loginAction.setOnClickListener(new ClickDispatcher(this, 2));
        }

        if (createAccountAction != null) {
            createAccountAction.setOnClickListener(new ClickDispatcher(this, 3));
        }

        // Span ids 0 and 1 mark the agreement text's first and second groups; the
        // forgot-credentials text later uses ids 2 and 3.
        final SignInLinkSpan termsLinkSpan = new SignInLinkSpan(this, 0);
        final SignInLinkSpan privacyLinkSpan = new SignInLinkSpan(this, 1);
        final String globalAgreementText = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.i_acknowledge_that_i_have_read_and_agreed_to_the_end_user_license_agreement_and_consent_scope);
        final String strippedTrainingText = LinkUtils.stripBrackets(globalAgreementText);
        // Spans go on the stripped text, so each group's offsets come from searching the stripped
        // string: if it reads "Read terms and privacy" and the first group is "terms", indexOf
        // gives 5 and the end is 5 + 5 = 10.
        final SpannableString trainingText = new SpannableString(strippedTrainingText);
        final ArrayList<String> groups = LinkUtils.extractGroups(globalAgreementText);

        // Style the first two marked groups as bold white links.
        if (groups.size() > 1) {
            // Fewer than two groups leaves the text without links. indexOf takes the first
            // occurrence, so a group whose words also appear earlier in the sentence gets its span
            // there.
            final String firstGroup = groups.get(0);
            final String secondGroup = groups.get(1);

            final int firstStart = strippedTrainingText.indexOf(firstGroup);
            final int firstEnd = firstGroup.length() + firstStart;
            final int secondStart = strippedTrainingText.indexOf(secondGroup);
            final int secondEnd = secondGroup.length() + secondStart;

            trainingText.setSpan(termsLinkSpan, firstStart, firstEnd, 0);
            trainingText.setSpan(new ForegroundColorSpan(-1), firstStart, firstEnd, 0);
            trainingText.setSpan(new StyleSpan(Typeface.BOLD), firstStart, firstEnd, 0);

            trainingText.setSpan(privacyLinkSpan, secondStart, secondEnd, 0);
            trainingText.setSpan(new ForegroundColorSpan(-1), secondStart, secondEnd, 0);
            trainingText.setSpan(new StyleSpan(Typeface.BOLD), secondStart, secondEnd, 0);
        }
        // Without LinkMovementMethod, taps would not reach the clickable spans.
        userAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreementText.setText(trainingText);

        loginViewModel.loginListener = new ErrorDialogHandler(this);

        // A session is built only when no account is logged in, on API 23 or newer, and when none
        // exists yet, so binding again keeps the existing session.
        if (!((AccountManager) loginViewModel.accountManager).isLoggedIn() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintSession == null) {
            final FragmentActivity activity = getActivity();
            final ErrorDialogHandler sessionListener = new ErrorDialogHandler(this);
            // getActivity returns null when the fragment is detached; that case stops here before
            // any session state is set.
            if (activity == null) {
                throw new IllegalArgumentException("Context cannot be null.");
            }
            // This local shadows the field of the same name until it is stored at the end of the
            // block.
            final androidx.compose.foundation.lazy.staggeredgrid.i_2 fingerprintSession = new androidx.compose.foundation.lazy.staggeredgrid.i_2();
            fingerprintSession.e = sessionListener;
            fingerprintSession.d = activity;
            ToolboxApplication.component.getClass();
            
            fingerprintSession.g = new android.support.v4.media.f_2(26, false);
            this.fingerprintSession = fingerprintSession;
        }
        // FingerprintSignInTask ids 0 and 1 give navigationCallback and resultCallback separate
        // instances.
        navigationCallback = new FingerprintSignInTask(this, 0);
        resultCallback = new FingerprintSignInTask(this, 1);
        View rootLayoutForSoftKeyboard = getActivity().getWindow().getDecorView();
        // The listener is attached to the whole window's decor view, not to rootView, and both are
        // saved so onDestroyView can detach it.
        softKeyboardListener = new SoftKeyboardVisibilityListener(this, rootLayoutForSoftKeyboard);
        softKeyboardRoot = rootLayoutForSoftKeyboard;
        rootLayoutForSoftKeyboard.getViewTreeObserver().addOnGlobalLayoutListener(softKeyboardListener);
        // ForwardingTextWatcher id 3 and EditorActionHandler id 0 attach the password field's text
        // handling and keyboard-action handling.
        passwordInput.addTextChangedListener(new ForwardingTextWatcher(this, 3));
        passwordInput.setOnEditorActionListener(new EditorActionHandler(this, 0));
        passwordInput.setInputType(524288);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        final com.afollestad.materialdialogs.h_2 materialDialogsBuilder = new com.afollestad.materialdialogs.h_2(getActivity());
        materialDialogsBuilder.P = false;
        materialDialogsBuilder.e(0);
        materialDialogsBuilder.B = false;
        materialDialogsBuilder.C = false;
        progressDialog = new com.afollestad.materialdialogs.k_2(materialDialogsBuilder);
        // The dialog's window background is replaced with a rounded white drawable.
        progressDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(getActivity(), R.drawable.bg_white_rounded_no_stroke));
        final String forgotText = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.forgot_your_username_or_password);
        final String strippedForgotText = LinkUtils.stripBrackets(forgotText);
        final SpannableString contentSpannable = new SpannableString(strippedForgotText);
        final SignInLinkSpan usernameLinkSpan = new SignInLinkSpan(this, 2);
        final SignInLinkSpan passwordLinkSpan = new SignInLinkSpan(this, 3);

        final ForegroundColorSpan contentColor;
        // Mid gray covers the whole stripped sentence; the two link groups then get white and bold
        // spans of their own.
        contentColor = new ForegroundColorSpan(ContextColorHelper.getColor(getActivity(), R.color.theme_color_mid_gray));
        contentSpannable.setSpan(contentColor, 0, strippedForgotText.length(), 0);

        final ArrayList<String> forgotGroups = LinkUtils.extractGroups(forgotText);
        // As above, fewer than two groups leaves the sentence gray and without links; ids 2 and 3
        // go to the first and second group.
        if (forgotGroups.size() > 1) {
            final String firstGroup = forgotGroups.get(0);
            final String secondGroup = forgotGroups.get(1);
            final int firstStart = strippedForgotText.indexOf(firstGroup);
            final int firstEnd = firstGroup.length() + firstStart;
            final int secondStart = strippedForgotText.indexOf(secondGroup);
            final int secondEnd = secondGroup.length() + secondStart;
            contentSpannable.setSpan(usernameLinkSpan, firstStart, firstEnd, 0);
            contentSpannable.setSpan(new ForegroundColorSpan(-1), firstStart, firstEnd, 0);
            contentSpannable.setSpan(new StyleSpan(Typeface.BOLD), firstStart, firstEnd, 0);
            contentSpannable.setSpan(passwordLinkSpan, secondStart, secondEnd, 0);
            contentSpannable.setSpan(new ForegroundColorSpan(-1), secondStart, secondEnd, 0);
            contentSpannable.setSpan(new StyleSpan(Typeface.BOLD), secondStart, secondEnd, 0);
        }
        forgotCredentialsText.setMovementMethod(LinkMovementMethod.getInstance());
        forgotCredentialsText.setGravity(Gravity.CENTER);
        forgotCredentialsText.setText(contentSpannable);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Restoring the saved n_2.b limits the swap to c(this) and super.onCreate; an exception
        // from the superclass would leave viewNotifier in place.
        final okhttp3.internal.connection.n_2 current = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = viewNotifier;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = current;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_login is inflated only when the superclass supplies no view.
        if (onCreateView == null) {
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
        } else {
            rootView = onCreateView;
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only a listener that bindViews registered is removed, and from the saved decor view;
        // clearing both fields makes a repeated call skip this block.
        if (softKeyboardListener != null) {
            softKeyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(softKeyboardListener);
            softKeyboardListener = null;
            softKeyboardRoot = null;
        }
        // With rootView null, findViewById returns null until a new view is created.
        rootView = null;
        userNameInput = null;
        passwordInput = null;
        forgotCredentialsText = null;
        passwordLayout = null;
        fingerprintContainer = null;
        userAgreementCheck = null;
        userAgreementText = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewNotifier.b receives the fragment only after the superclass has handled the new view.
        viewNotifier.b(this);
    }
}
