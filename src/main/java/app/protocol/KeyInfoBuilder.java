package app.protocol;

public final class KeyInfoBuilder extends com.google.protobuf.e0_2 {
    public KeyInfoBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
