package com.google.protobuf;

/**
 * GeneratedMessageLite.Builder under the names the app's builders use: d is the message being built,
 * c copies it before a change, a builds it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class e0_2<M extends GeneratedMessageLite<M, B>, B extends e0_2<M, B>> extends GeneratedMessageLite.Builder<M, B> {
    public GeneratedMessageLite d;

    protected e0_2(GeneratedMessageLite defaultInstance) {
        super((M) defaultInstance);
        this.d = this.instance;
    }

    @Override
    protected void copyOnWriteInternal() {
        super.copyOnWriteInternal();
        this.d = this.instance;
    }

    public final void c() {
        copyOnWrite();
    }

    public final GeneratedMessageLite a() {
        return build();
    }
}
