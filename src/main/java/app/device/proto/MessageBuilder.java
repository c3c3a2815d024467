/*
 * Builder shared by several message types; each passes its own default instance.
 */
package app.device.proto;

public final class MessageBuilder extends com.google.protobuf.e0_2 {
    public MessageBuilder(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
