package app.device.proto;

import Pt10PbMessage.Pt10PbMsg;

/**
 * Builder for {@link MemoryRequest}.
 */
public final class MemoryRequestBuilder extends com.google.protobuf.e0_2 {
    // Construct using MemoryRequest.newBuilder()
    public MemoryRequestBuilder(com.google.protobuf.g0_2 constructor) {
        super(constructor);
    }

    /**
     * Sets the command field (1).
     */
    public final void setCommand(Pt10PbMsg.MemoryCommand value) {
        c();
        MemoryRequest.setCommand(
                (MemoryRequest) this.d, value);
    }

    /**
     * Sets the entry field (2).
     */
    public final void setEntry(int value) {
        c();
        MemoryRequest.setEntry((MemoryRequest)
                this.d, value);
    }

    /**
     * Builds the given memory value and sets it as the value field (3).
     */
    public final void setValue(MemoryValueBuilder value) {
        c();
        MemoryRequest.setValue((MemoryRequest)
                this.d, (MemoryValue) value.a());
    }
}
