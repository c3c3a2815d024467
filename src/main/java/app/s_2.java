package app;

/** kotlin.Unit as the callers see it: a is the one Unit value. */
public final class s_2 {

    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private s_2() {
    }
}
