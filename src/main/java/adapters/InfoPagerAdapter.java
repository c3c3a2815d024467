/*
 * Serves three intro pages, each a fresh IntroContentFragment that is given its own index through
 * its arguments; the overrides c, b and d do nothing.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i1_2;
import androidx.viewpager.widget.k_2;

import com.welsafen.softwaresolutions.link.fragments.IntroContentFragment;

public final class InfoPagerAdapter extends i1_2 implements k_2 {
    public InfoPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int f() {
        return 3;
    }

    @Override
    public Fragment j(int position) {
        IntroContentFragment f = new IntroContentFragment();
        Bundle bundle1 = new Bundle();
        // The index is stored under "extraPosition"; j(2), for example, returns a fragment whose
        // arguments hold 2.
        bundle1.putInt("extraPosition", position);
        f.setArguments(bundle1);

        return f;
    }

    @Override
    public void c(int state) {
    }

    @Override
    public void b(float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void d(int position) {
    }
}
