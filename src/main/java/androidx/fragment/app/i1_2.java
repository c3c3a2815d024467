package androidx.fragment.app;

import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;

/**
 * FragmentPagerAdapter as the app's pager adapters see it: they give the page count as f() and the
 * page's fragment as j(position); g(pager, position) is the fragment the pager shows there.
 */
public abstract class i1_2 extends FragmentPagerAdapter {

    public i1_2(FragmentManager manager, int behavior) {
        super(manager, behavior);
    }

    public abstract int f();

    public abstract Fragment j(int position);

    public Fragment g(ViewPager container, int position) {
        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public final int getCount() {
        return f();
    }

    @Override
    public final Fragment getItem(int position) {
        return j(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return g((ViewPager) container, position);
    }
}
