package app.protocol;

public final class SignedContentBuilder extends com.google.protobuf.e0_2 {
    public SignedContentBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
