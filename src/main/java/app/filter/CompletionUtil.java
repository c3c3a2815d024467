/*
 * Static helper that registers a callback to receive the stage's result or exception once the
 * stage completes.
 */
package app.filter;

import java.util.concurrent.CompletionStage;
import java.util.function.BiConsumer;

public abstract class CompletionUtil {

    public static <T> void whenComplete(CompletionStage<T> stage, BiConsumer<T, ? super Throwable> consumer) {
        stage.whenComplete(consumer);
    }
}
