package kotlin;

/** kotlin.Unit as the callers see it: a is the one Unit value. */
public final class s_2 {

    public static final Unit a = Unit.INSTANCE;

    private s_2() {
    }
}
