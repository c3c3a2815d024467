package androidx.viewpager.widget;

/**
 * ViewPager.OnPageChangeListener as its implementers write it: b(offset, offsetPixels) while
 * scrolling, c(state) when the scroll state changes, d(position) when a page is selected.
 */
public interface k_2 extends ViewPager.OnPageChangeListener {

    void b(float positionOffset, int positionOffsetPixels);

    void c(int state);

    void d(int position);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        b(positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        c(state);
    }

    @Override
    default void onPageSelected(int position) {
        d(position);
    }
}
