package androidx.appcompat.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.welsafen.softwaresolutions.link.fragments.IntroFragment2;

/**
 * Layout listeners of the app's screens, one kind each. Kind 3, the intro screen: its pager
 * container (the pages and their dots) takes the height that the buttons below it leave free.
 */
public final class e_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object d;
    public final int c;

    public e_2(Object d, int c) {
        this.d = d;
        this.c = c;
    }

    @Override
    public final void onGlobalLayout() {
        switch (c) {
            case 3: {
                IntroFragment2 fragment = (IntroFragment2) d;
                View container = fragment.contentView;
                View root = fragment.getView();
                if (!(root instanceof ViewGroup) || container == null || root.getHeight() == 0) {
                    return;
                }
                ViewGroup parent = (ViewGroup) root;
                int free = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child != container && child.getVisibility() != View.GONE) {
                        free -= child.getHeight();
                    }
                }
                ViewGroup.LayoutParams params = container.getLayoutParams();
                // Set only when it changes, so the layout pass this causes settles at once.
                if (free > 0 && params.height != free) {
                    params.height = free;
                    container.setLayoutParams(params);
                }
                return;
            }
            default:
                throw new UnsupportedOperationException("kind " + c);
        }
    }
}
