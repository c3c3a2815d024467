package i6;

/** RxJava's BooleanSupplier under the name its callers use; declared again without the non-null markers so Kotlin callers may take nullable values. */
public interface e_2 extends io.reactivex.rxjava3.functions.BooleanSupplier {

    @Override
    boolean getAsBoolean() throws Throwable;
}
