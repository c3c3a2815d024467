package app.text;

import java.nio.charset.StandardCharsets;

/** StringsKt as the callers see it: g0(bytes) decodes UTF-8 bytes to a String. */
public final class t {

    private t() {
    }

    public static String g0(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
