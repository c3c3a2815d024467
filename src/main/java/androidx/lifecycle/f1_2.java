package androidx.lifecycle;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/** Small helpers the callers share under one name: inflating, intent filters, preference writes, errors. */
public final class f1_2 {

    private f1_2() {
    }

    /** Inflates layout with the inflater of parent's context. */
    public static View n(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** An IntentFilter that matches each of the actions. */
    public static IntentFilter m(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /** An Observable that fails at once with message. */
    public static <T> Observable<T> q(String message) {
        return Observable.error(new Throwable(message));
    }

    public static void C(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void D(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** A new StringBuilder holding first and then second. */
    public static StringBuilder A(String first, String second) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        return builder;
    }

    /** Whether another registration (not id) of the same product and serial number is among matches. */
    public static boolean b(int id, String serialNumber, int productId, List<?> matches) {
        for (Object match : matches) {
            ProductRegistration registration = (ProductRegistration) match;
            if (registration.getId() != id && registration.getProductId() == productId
                    && serialNumber != null && serialNumber.equalsIgnoreCase(registration.getSerialNumber())) {
                return true;
            }
        }
        return false;
    }
}
