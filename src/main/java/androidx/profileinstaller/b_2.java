/*
 * Callback contract receiving an integer code and a serializable payload.
 */
package androidx.profileinstaller;

import java.io.Serializable;

public interface b_2 {
    void c(int code, Serializable data);
}
