package app.protocol;

public final class PermanentPeriodBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public PermanentPeriodBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final PermanentPeriodBuilder setPermanent() {
        copyOnWrite();
        PermanentPeriod.setPermanent((PermanentPeriod) this.instance);
        return this;
    }

    public final PermanentPeriodBuilder setSignatureMeta(KeyInfo value) {
        copyOnWrite();
        PermanentPeriod.setSignatureMeta((PermanentPeriod) this.instance, value);
        return this;
    }

    public final KeyInfo getSignatureMeta() {
        return ((PermanentPeriod) this.instance).getSignatureMeta();
    }
}
