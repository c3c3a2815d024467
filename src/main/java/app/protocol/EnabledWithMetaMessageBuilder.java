/*
 * Builder for EnabledWithMetaMessage that exposes only the enabled flag. setEnabled calls c() and
 * then writes into the message held in d, and isEnabled reads the flag back from that same
 * message.
 */
package app.protocol;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class EnabledWithMetaMessageBuilder extends e0_2 {
    public EnabledWithMetaMessageBuilder(g0_2 enabledWithMetaMessage) {
        super(enabledWithMetaMessage);
    }

    public final EnabledWithMetaMessageBuilder setEnabled(boolean value) {
        c();
        EnabledWithMetaMessage.setEnabled((EnabledWithMetaMessage) this.d, value);
        return this;
    }

    public final boolean isEnabled() {
        return ((EnabledWithMetaMessage) this.d).isEnabled();
    }
}
