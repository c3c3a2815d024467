/*
 * Resolves each handle once, when the class loads, next to a main-looper Handler that
 * LifecycleCheckCallbacks posts its stop to. Every lookup catches any Throwable and yields null,
 * so a missing member never breaks class loading; each user must null-check what it reads.
 */
package compat;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The framework's handles that recreating an activity before API 28 goes through: the activity's
 * token and main thread, and ActivityThread's stop and relaunch methods. A handle the platform does
 * not have stays null.
 */
public final class ActivityRecreator {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Must stay above the method handles: static fields initialize in order, and method() calls
     * getDeclaredMethod on this class, so a null here makes every method lookup fail and return
     * null.
     */
    public static final Class<?> activityThreadClass = activityThreadClass();
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    /**
     * Both performStopActivity signatures are tried; LifecycleCheckCallbacks calls the
     * three-parameter one when found, else the two-parameter one.
     */
    public static final Method performStopActivity3ParamsMethod =
            method("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method performStopActivity2ParamsMethod =
            method("performStopActivity", IBinder.class, boolean.class);
    /**
     * Looked up only on API 26 and 27; on every other level this stays null.
     */
    public static final Method requestRelaunchActivityMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? method("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private ActivityRecreator() {
    }

    private static Class<?> activityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            // getDeclaredField sees only Activity's own fields, and setAccessible lets them be
            // read on any subclass instance.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... parameterTypes) {
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
