/*
 * Builder returned by IntValueMessage.newBuilder, seeded with IntValueMessage's default instance.
 */
package app.device.proto;

public final class IntValueBuilder extends com.google.protobuf.e0_2 {
    public IntValueBuilder(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
