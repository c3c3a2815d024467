/*
 * Builds a KeyInfo, with a setter for the nonce and a getter that reads the nonce back.
 */
package app.protocol;

public final class KeyInfoBuilder extends com.google.protobuf.e0_2<KeyInfo, KeyInfoBuilder> {
    public KeyInfoBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    /**
     * Passing a null value throws NullPointerException, because KeyInfo.setNonce calls getClass on
     * it.
     */
    public final KeyInfoBuilder setNonce(com.google.protobuf.ByteString value) {
        c();
        KeyInfo.setNonce((KeyInfo) this.d, value);
        return this;
    }

    public final com.google.protobuf.ByteString getNonce() {
        return ((KeyInfo) this.d).getNonce();
    }
}
