package i6;

/** RxJava's Function under the name its callers use; declared again without the non-null markers so Kotlin callers may take nullable values. */
public interface o_2<T, R> extends io.reactivex.rxjava3.functions.Function<T, R> {

    @Override
    R apply(T t) throws Throwable;
}
