package i6;

/** RxJava's Consumer under the name its callers use; declared again without the non-null markers so Kotlin callers may take nullable values. */
public interface g<T> extends io.reactivex.rxjava3.functions.Consumer<T> {

    @Override
    void accept(T t) throws Throwable;
}
