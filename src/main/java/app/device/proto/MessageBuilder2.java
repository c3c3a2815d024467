/*
 * A builder that only passes its starting message to its base builder.
 */
package app.device.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class MessageBuilder2 extends e0_2 {
    public MessageBuilder2(g0_2 message) {
        super(message);
    }
}
