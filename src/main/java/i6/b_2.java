package i6;

/** RxJava's BiConsumer under the name its callers use; declared again without the non-null markers so Kotlin callers may take nullable values. */
public interface b_2<T, U> extends io.reactivex.rxjava3.functions.BiConsumer<T, U> {

    @Override
    void accept(T t, U u) throws Throwable;
}
