/*
 * A final subclass of e0_2 whose one constructor passes its argument straight to super.
 */
package app.device.proto;

public final class MessageBuilderBase extends com.google.protobuf.e0_2 {
    public MessageBuilderBase(com.google.protobuf.g0_2 constructor) {
        super(constructor);
    }
}
