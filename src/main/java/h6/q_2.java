package h6;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/** RxJava's ObservableOnSubscribe under the name its implementers use: they write b(emitter). */
public interface q_2 extends ObservableOnSubscribe<Object> {

    void b(ObservableEmitter<Object> emitter) throws Throwable;

    @Override
    default void subscribe(ObservableEmitter<Object> emitter) throws Throwable {
        b(emitter);
    }
}
