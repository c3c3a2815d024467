/*
 * Builder for EnabledMessage. Its setEnabled calls c(), then writes the flag into the message held
 * in d and returns the builder for chaining.
 */
package app.protocol;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class EnabledMessageBuilder extends com.google.protobuf.e0_2<EnabledMessage, EnabledMessageBuilder> {
    public EnabledMessageBuilder(g0_2 enabledMessage) {
        super(enabledMessage);
    }

    public final EnabledMessageBuilder setEnabled(boolean value) {
        c();
        EnabledMessage.setEnabled((EnabledMessage) this.d, value);
        return this;
    }
}
