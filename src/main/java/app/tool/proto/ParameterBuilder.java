/*
 * Fluent builder for MemoryRequest. Each setter calls c() before writing into the message held in
 * d and returns this, so calls chain. The getters read d without calling c().
 */
package app.tool.proto;

public final class ParameterBuilder extends com.google.protobuf.e0_2<MemoryRequest, ParameterBuilder> {
    public ParameterBuilder(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final ParameterBuilder setEntry(int value) {
        c();
        MemoryRequest.setEntry((MemoryRequest) this.d, value);
        return this;
    }

    public final ParameterBuilder setCommand(Pt11PbMessage.Pt11PbMsg.MemoryCommand value) {
        c();
        MemoryRequest.setCommand((MemoryRequest) this.d, value);
        return this;
    }

    /**
     * Reads the message under construction directly, so the result reflects the latest setCommand
     * call on this builder.
     */
    public final Pt11PbMessage.Pt11PbMsg.MemoryCommand getCommand() {
        return ((MemoryRequest) this.d).getCommand();
    }

    public final ParameterBuilder setValue(DeviceMessage value) {
        c();
        MemoryRequest.setValue((MemoryRequest) this.d, value);
        return this;
    }

    public final DeviceMessage getValue() {
        return ((MemoryRequest) this.d).getValue();
    }
}
