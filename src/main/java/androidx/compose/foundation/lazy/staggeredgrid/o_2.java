package androidx.compose.foundation.lazy.staggeredgrid;

/**
 * The product information screen's state: a whether it was opened from the support library, b the
 * product, c the action handler that fetches its information, d the account manager, e the
 * observer of the running load, f the information rows, g the screen's callback and h the
 * application.
 */
public final class o_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
}
