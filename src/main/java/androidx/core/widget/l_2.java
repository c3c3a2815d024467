package androidx.core.widget;

/** NestedScrollView.OnScrollChangeListener as its implementers write it: e(view, scrollY). */
public interface l_2 extends NestedScrollView.OnScrollChangeListener {

    void e(NestedScrollView view, int scrollY);

    @Override
    default void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        e(view, scrollY);
    }
}
