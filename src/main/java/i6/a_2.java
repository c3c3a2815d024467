package i6;

/** RxJava's Action under the name its callers use; declared again without the non-null markers so Kotlin callers may take nullable values. */
public interface a_2 extends io.reactivex.rxjava3.functions.Action {

    @Override
    void run() throws Throwable;
}
