package androidx.fragment.app;

/**
 * A fragment transaction of the given manager as the callers use it: f replaces, e adds with a
 * tag, l hides, m removes, o shows; c and j commit, i commits with the given flags. Callers that
 * put the transaction on the back stack do it through the fields: h says whether that is allowed,
 * g asks for it and i names the entry.
 */
public final class a_2 {

    private final BackStackRecord transaction;
    public final boolean h;
    public boolean g;
    public String i;

    public a_2(FragmentManager manager) {
        transaction = (BackStackRecord) manager.beginTransaction();
        h = transaction.isAddToBackStackAllowed();
    }

    private BackStackRecord toCommit() {
        if (g) {
            transaction.addToBackStack(i);
        }
        return transaction;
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
        return toCommit().commit();
    }

    public final int j() {
        return toCommit().commitAllowingStateLoss();
    }

    public final int i(boolean allowStateLoss, boolean addToBackStackIndex) {
        return toCommit().commitInternal(allowStateLoss, addToBackStackIndex);
    }
}
