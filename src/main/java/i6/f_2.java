package i6;

/** RxJava's Cancellable under the name its callers use; declared again without the non-null markers so Kotlin callers may take nullable values. */
public interface f_2 extends io.reactivex.rxjava3.functions.Cancellable {

    @Override
    void cancel() throws Throwable;
}
