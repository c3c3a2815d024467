package androidx.appcompat.widget;

/** PopupMenu.OnDismissListener as its implementers write it: onDismiss() without the menu. */
public interface p2_2 extends PopupMenu.OnDismissListener {

    void onDismiss();

    @Override
    default void onDismiss(PopupMenu menu) {
        onDismiss();
    }
}
