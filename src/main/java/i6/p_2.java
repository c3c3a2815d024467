package i6;

/** RxJava's Predicate under the name its callers use; declared again without the non-null markers so Kotlin callers may take nullable values. */
public interface p_2<T> extends io.reactivex.rxjava3.functions.Predicate<T> {

    @Override
    boolean test(T t) throws Throwable;
}
