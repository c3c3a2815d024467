package app.tool.proto;

public final class IntValueBuilder2 extends com.google.protobuf.e0_2 {
    public IntValueBuilder2(com.google.protobuf.g0_2 message) {
        super(message);
    }
}
