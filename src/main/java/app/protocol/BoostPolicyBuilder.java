package app.protocol;

public final class BoostPolicyBuilder extends com.google.protobuf.e0_2 {
    public BoostPolicyBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
