/*
 * Wraps a deferred value in an l_2 future by linking a completer to that future and registering a
 * callback on the deferred. An exception thrown while registering is set on the future rather than
 * rethrown.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.j_2;
import androidx.concurrent.futures.l_2;
import androidx.concurrent.futures.m_2;

import kotlinx.coroutines.g0_2;

public abstract class CoroutineAdapterKt {
    public static l_2 asListenableFuture(g0_2 deferred) {
        j_2 completer = new j_2();
        completer.c = new m_2();
        l_2 future = new l_2(completer);
        completer.b = future;
        completer.a = a_2.class;
        try {
            deferred.m(new CoroutineAdapterKt$asListenableFuture$1$1(completer, deferred));
            // Only a successful registration replaces the class-object tag with this label.
            completer.a = "Deferred.asListenableFuture";
        } catch (Exception e) {
            future.d.setException(e);
        }
        return future;
    }
}
