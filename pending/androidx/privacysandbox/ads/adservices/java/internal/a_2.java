package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.compose.animation.core.d_2;
import androidx.compose.runtime.j_2;
import androidx.compose.runtime.z_2;
import androidx.compose.ui.graphics.w_2;
import androidx.compose.ui.layout.j0;
import androidx.compose.ui.text.l0_2;

import com.google.common.reflect.x_2;

import diagnostics.ErrorReporter;

import kotlin.jvm.functions.Function2;

import java.lang.reflect.Array;
import java.util.ArrayList;

import kotlin.n_2;

import kotlinx.coroutines.internal.c_2;

public abstract class a_2 {
    public static void A(long value, String suffix, StringBuilder builder) {
        builder.append((Object) w_2.i(value));
        builder.append(suffix);
    }

    public static void B(x_2 target, long position) {
        target.n().r();
        target.D(position);
    }

    public static boolean a(d_2 animation, long time) {
        return time >= animation.c();
    }

    public static int b(float value, int hash, int multiplier) {
        return (Float.floatToIntBits(value) + hash) * multiplier;
    }

    public static int c(int hash, int multiplier, long value) {
        return (n_2.a(value) + hash) * multiplier;
    }

    public static int d(int hash, int multiplier, l0_2 value) {
        return (value.hashCode() + hash) * multiplier;
    }

    public static int e(j0 measurable, long constraints, ArrayList list, int index, int step) {
        list.add(measurable.p(constraints));
        return index + step;
    }

    public static androidx.compose.foundation.interaction.n_2 f(androidx.compose.runtime.n_2 composer) {
        androidx.compose.foundation.interaction.n_2 source = new androidx.compose.foundation.interaction.n_2();
        composer.e0(source);
        return source;
    }

    public static z_2 g(c_2 context, androidx.compose.runtime.n_2 composer) {
        z_2 scope = new z_2(context);
        composer.e0(scope);
        return scope;
    }

    public static Object h(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    public static Object i(int length, Object[] array) {
        return Array.newInstance(array.getClass().getComponentType(), length);
    }

    public static String j(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String k(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String l(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String m(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String n(String prefix, int first, int second, String separator) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static String o(String first, String second) {
        return first + second;
    }

    public static String p(StringBuilder builder, float value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String q(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String r(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String s(StringBuilder builder, boolean value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder t(int first, int second, String prefix, String separator, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static StringBuilder u(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder v(String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(middle).append(suffix);
    }

    public static void w(int first, int second, String prefix, String separator, String suffix) {
        ErrorReporter.fail(new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix).toString());
        throw null;
    }

    public static void x(int key, androidx.compose.runtime.n_2 composer, int slot, Function2 block) {
        composer.e0(key);
        composer.b(slot, block);
    }

    public static void y(int key, Function2 block, j_2 scope, androidx.compose.runtime.n_2 composer, boolean flag) {
        block.invoke(scope, key);
        composer.p(flag);
    }

    public static void z(int key, Function2 block, androidx.compose.runtime.n_2 composer, boolean flag) {
        block.invoke(composer, Integer.valueOf(key));
        composer.p(flag);
    }
}
