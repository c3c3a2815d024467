package i6;

/** RxJava's BiFunction under the name its callers use; declared again without the non-null markers so Kotlin callers may take nullable values. */
public interface c_2<T, U, R> extends io.reactivex.rxjava3.functions.BiFunction<T, U, R> {

    @Override
    R apply(T t, U u) throws Throwable;
}
