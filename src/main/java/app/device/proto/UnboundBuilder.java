/*
 * Builder that passes the given default message instance to the e0_2 superclass constructor.
 */
package app.device.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class UnboundBuilder extends e0_2 {
    public UnboundBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
