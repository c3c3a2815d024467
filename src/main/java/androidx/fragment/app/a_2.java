package androidx.fragment.app;

/**
 * A fragment transaction of the given manager as the callers use it: f replaces, e adds with a
 * tag, l hides, m removes, o shows; c and j commit, i commits with the given flags.
 */
public final class a_2 {

    private final BackStackRecord transaction;

    public a_2(FragmentManager manager) {
        transaction = (BackStackRecord) manager.beginTransaction();
    }

    public final void f(Fragment fragment, int containerViewId) {
        transaction.replace(containerViewId, fragment);
    }

    public final void e(int containerViewId, Fragment fragment, String tag, int op) {
        transaction.doAddOp(containerViewId, fragment, tag, op);
    }

    public final void l(Fragment fragment) {
        transaction.hide(fragment);
    }

    public final void m(Fragment fragment) {
        transaction.remove(fragment);
    }

    public final void o(Fragment fragment) {
        transaction.show(fragment);
    }

    public final int c() {
        return transaction.commit();
    }

    public final int j() {
        return transaction.commitAllowingStateLoss();
    }

    public final int i(boolean allowStateLoss, boolean addToBackStackIndex) {
        return transaction.commitInternal(allowStateLoss, addToBackStackIndex);
    }
}
