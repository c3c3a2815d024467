/*
 * Login screen that moves among three view pager pages (login, existing account, create account)
 * and keeps its own back stack of visited page indices in pageHistory. navigateTo pushes an index
 * and shows that page. onBackPressed drops the current index and returns to the previous page,
 * leaving the activity only when the stack empties. After each change, updateBackButton shows the
 * up arrow when more than one page is stacked and refreshes the title. Going back from the create
 * page, or pressing up from any page, clears the create page's inputs and errors.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.CreateAccountFragment;
import com.welsafen.softwaresolutions.link.fragments.FragmentListener;
import com.welsafen.softwaresolutions.link.fragments.FragmentCallback2;
import com.welsafen.softwaresolutions.link.fragments.IntroFragment;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel;

import java.util.ArrayList;
import java.util.Locale;

import adapters.MainPagerAdapter;

public class LoginActivity extends SessionActivity
        implements FragmentListener, FragmentCallback2, IntroFragment.OnIntroFragmentButtonClickListener {

    /**
     * The indices are passed straight to setCurrentItem, so they must match the adapter's page
     * order.
     */
    static final int PAGE_INDEX_LOGIN  = 0;
    static final int PAGE_INDEX_EXISTS = 1;
    static final int PAGE_INDEX_CREATE = 2;

    public ViewPager viewPager;

    public Toolbar toolbar;

    public LoginViewModel viewModel;

    public CloudSyncServicePostLollipop cloudSyncService4;

    public MainPagerAdapter pagerAdapter;
    public boolean viewsInitialized;
    public com.afollestad.materialdialogs.k_2 dialog2;

    public Bundle extras;
    /**
     * Visited page indices, oldest first, stored as boxed Integers; the last entry is the page
     * being left when back is pressed.
     */
    public final ArrayList pageHistory = new ArrayList();

    public final void updateBackButton() {
        // Example: a history of [1] hides the arrow, and after navigateTo(2) it is [1, 2] and the
        // arrow shows.
        boolean showArrow = pageHistory.size() > 1;
        // Any exception from these calls is printed and swallowed, so the change to the back stack
        // still stands.
        try {
            v().m0(showArrow);
            v().n0(showArrow);
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateTitle() {
        // Only the create page gets a title; every other page, including both existing-account
        // cases, stays blank.
        toolbar.setTitle("");
        if (viewPager.getCurrentItem() == PAGE_INDEX_EXISTS && toolbar != null) {
            if (pageHistory.size() == 2) {
                toolbar.setTitle("");
            } else {
                toolbar.setTitle("");
            }
        } else if (viewPager.getCurrentItem() == PAGE_INDEX_CREATE && toolbar != null) {
            toolbar.setTitle(LinkUtils.getLocalizedResources(this).getString(R.string.create_an_account));
        }
    }

    @Override
    public final void onBackPressed() {
        if (viewPager.getCurrentItem() == PAGE_INDEX_CREATE) {
            clearInputs();
        }
        // Drop the current page, then reopen the previous one
        pageHistory.remove(pageHistory.get(pageHistory.size() - 1));
        // With only one page stacked, back leaves the screen through the base handler.
        if (pageHistory.size() == 0) {
            super.onBackPressed();
        } else {
            // The int argument makes this a removal by index that returns the popped page, which
            // navigateTo pushes back on top.
            navigateTo((int) pageHistory.remove(pageHistory.size() - 1));
        }
        updateBackButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountManager = ToolboxApplication.component.createAccountManager();
        cloudSyncService = new CloudSyncServicePostLollipop();

        viewModel = ToolboxApplication.component.createNotifier();
        cloudSyncService4 = new CloudSyncServicePostLollipop();

        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
        String languageCode = ((AccountManager) viewModel.accountManager).getLanguageCode();
        Locale.getDefault().getLanguage().equalsIgnoreCase(languageCode);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity, and the field is nulled so
        // the instance can be freed.
        if (dialog2 != null) {
            dialog2.dismiss();
            dialog2 = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Hides the keyboard of the focused view before going back; with no focused view the
            // keyboard is left alone.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            clearInputs();
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void clearInputs() {
        // The create page may not have been made yet, and then nothing is cleared.
        CreateAccountFragment createAccountFragment = pagerAdapter.thirdFragment;
        if (createAccountFragment != null) {
            if (createAccountFragment.usernameInput != null
                    && createAccountFragment.usernameInput.getText() != null) {
                createAccountFragment.usernameInput.getText().clear();
                // Each field has its text, error and focus cleared, and a field whose view or text
                // is null is skipped.
                CreateAccountFragment.setLayoutError(createAccountFragment.usernameLayout, null);
                createAccountFragment.usernameInput.clearFocus();
            }
            if (createAccountFragment.passwordInput != null
                    && createAccountFragment.passwordInput.getText() != null) {
                createAccountFragment.passwordInput.getText().clear();
                CreateAccountFragment.setLayoutError(createAccountFragment.passwordLayout, null);
                createAccountFragment.passwordInput.clearFocus();
            }
            if (createAccountFragment.emailInput != null
                    && createAccountFragment.emailInput.getText() != null) {
                createAccountFragment.emailInput.getText().clear();
                CreateAccountFragment.setLayoutError(createAccountFragment.emailLayout, null);
                createAccountFragment.emailInput.clearFocus();
            }
        }
    }

    public final void navigateTo(int position) {
        // The index is pushed before the page is shown, so the stack's last entry matches the page
        // that onBackPressed drops.
        pageHistory.add(position);
        viewPager.setCurrentItem(position);
        updateBackButton();
    }
}
