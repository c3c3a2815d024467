/*
 * Serves three pager pages. j builds a fresh fragment for each position, and g keeps the fragment
 * the superclass returns for positions 0 to 2 in typed fields. d then uses those fields to mark
 * pages 1 and 2 as selected or not and to switch their view models on or off. A page must pass
 * through g before d can reach it; until then its field is null and d skips it.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i1_2;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.k_2;

import com.welsafen.softwaresolutions.link.fragments.CreateAccountFragment;
import com.welsafen.softwaresolutions.link.fragments.InputFragment;
import com.welsafen.softwaresolutions.link.fragments.IntroFragment;
import com.welsafen.softwaresolutions.link.fragments.IntroFragment2;
import com.welsafen.softwaresolutions.link.fragments.LoginFragment;
import com.welsafen.softwaresolutions.link.fragments.LoginFragment2;
import com.welsafen.softwaresolutions.link.viewmodels.AccountSyncViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel;

public final class MainPagerAdapter extends i1_2 implements k_2 {
    /**
     * Shared by pages 1 and 2: j hands this same Bundle object to both, and passes null if it was
     * never set.
     */
    public Bundle arguments;

    public IntroFragment firstFragment;
    public LoginFragment secondFragment;
    public CreateAccountFragment thirdFragment;

    @Override
    public void b(float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void c(int state) {
    }

    public MainPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * Three pages, matching positions 0 to 2 in j; j returns null for any other position.
     */
    @Override
    public int f() {
        return 3;
    }

    @Override
    public Fragment j(int position) {
        if (0 == position) {
            return new IntroFragment2();
        }

        if (1 == position) {
            Bundle bundle = this.arguments;
            LoginFragment2 fragment = new LoginFragment2();
            fragment.setArguments(bundle);
            return fragment;
        } else if (2 == position) {
            Bundle bundle = this.arguments;
            InputFragment fragment = new InputFragment();
            fragment.setArguments(bundle);
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    public Fragment g(ViewPager container, int position) {
        // A position above 2 is returned without being cached, so the fields stay unchanged.
        Fragment returnedFragment = super.g(container, position);
        if (position == 0) {
            firstFragment = (IntroFragment) returnedFragment;
        } else if (position == 1) {
            secondFragment = (LoginFragment) returnedFragment;
        } else if (position == 2) {
            thirdFragment = (CreateAccountFragment) returnedFragment;
        }

        return returnedFragment;
    }

    @Override
    public void d(int position) {
        if (firstFragment != null) {
            firstFragment.getClass();
        }

        if (secondFragment != null) {
            // With d(2), for example, page 1's selected becomes false and its view model is
            // deactivated, while page 2 becomes selected and activated.
            secondFragment.selected = position == 1;
            // If there is no view model yet, only the flag changes and no activate or deactivate
            // call is made.
            if (secondFragment.getLoginViewModel() != null) {
                if (secondFragment.selected) {
                    ((LoginViewModel) secondFragment.getLoginViewModel()).activate();
                } else {
                    ((LoginViewModel) secondFragment.getLoginViewModel()).deactivate();
                }
            }
        }

        if (thirdFragment != null) {
            thirdFragment.selected = position == 2;
            if (thirdFragment.getAccountViewModel() != null) {
                if (thirdFragment.selected) {
                    ((AccountSyncViewModel) thirdFragment.getAccountViewModel()).activate();
                } else {
                    ((AccountSyncViewModel) thirdFragment.getAccountViewModel()).deactivate();
                }
            }
        }
    }
}
