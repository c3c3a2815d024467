/*
 * Builder returned by DataMessage.newBuilder, seeded with DataMessage's default instance.
 */
package app.device.proto;

public final class DataMessageBuilder extends com.google.protobuf.e0_2 {
    public DataMessageBuilder(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
