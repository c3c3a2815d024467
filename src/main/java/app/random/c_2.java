package app.random;

/** kotlin.random.Random as the callers see it: Default_2 is the default random source. */
public final class c_2 {

    public static final kotlin.random.Random Default_2 = kotlin.random.Random.Default;

    private c_2() {
    }
}
