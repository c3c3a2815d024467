package app.protocol;

public final class PermanentPeriodBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public PermanentPeriodBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
