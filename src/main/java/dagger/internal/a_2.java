package dagger.internal;

/** DoubleCheck as the callers see it: a(provider) asks the provider once and then hands out that instance. */
public final class a_2 {

    private a_2() {
    }

    public static <T> b_2<T> a(b_2<T> provider) {
        Provider<T> once = DoubleCheck.provider(provider);
        return once::get;
    }
}
