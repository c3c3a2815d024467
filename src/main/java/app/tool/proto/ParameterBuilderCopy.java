/*
 * Fluent builder for ParameterRequest that sets an id, a command and value messages of four types.
 * Each setter first calls c(), then passes the message held in d to the matching static
 * ParameterRequest setter, and returns this for chaining. Getters read d directly.
 */
package app.tool.proto;

public final class ParameterBuilderCopy extends com.google.protobuf.e0_2<ParameterRequest, ParameterBuilderCopy> {
    public ParameterBuilderCopy(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final ParameterBuilderCopy setId(int value) {
        c();
        ParameterRequest.setId((ParameterRequest) this.d, value);
        return this;
    }

    public final int getId() {
        return ((ParameterRequest) this.d).getId();
    }

    /**
     * The command is an enum constant from Pt11PbMsg.ParameterCommand and is forwarded unchanged.
     */
    public final ParameterBuilderCopy setCommand(Pt11PbMessage.Pt11PbMsg.ParameterCommand value) {
        c();
        ParameterRequest.setCommand((ParameterRequest) this.d, value);
        return this;
    }

    public final Pt11PbMessage.Pt11PbMsg.ParameterCommand getCommand() {
        return ((ParameterRequest) this.d).getCommand();
    }

    /**
     * The unsigned, signed, float and option setters differ only in the value message type they
     * pass on: IntValue2, ParameterValue, FloatValue or IntValue.
     */
    public final ParameterBuilderCopy setAsUint32(IntValue2 value) {
        c();
        ParameterRequest.setAsUint32((ParameterRequest) this.d, value);
        return this;
    }

    public final IntValue2 getAsUint32() {
        return ((ParameterRequest) this.d).getAsUint32();
    }

    public final ParameterBuilderCopy setAsSint32(ParameterValue value) {
        c();
        ParameterRequest.setAsSint32((ParameterRequest) this.d, value);
        return this;
    }

    public final ParameterValue getAsSint32() {
        return ((ParameterRequest) this.d).getAsSint32();
    }

    public final ParameterBuilderCopy setAsFloat(FloatValue value) {
        c();
        ParameterRequest.setAsFloat((ParameterRequest) this.d, value);
        return this;
    }

    public final FloatValue getAsFloat() {
        return ((ParameterRequest) this.d).getAsFloat();
    }

    public final ParameterBuilderCopy setAsOption(IntValue value) {
        c();
        ParameterRequest.setAsOption((ParameterRequest) this.d, value);
        return this;
    }

    /**
     * Like the other getters, this reads d without calling c(), so it sees every write made so
     * far.
     */
    public final IntValue getAsOption() {
        return ((ParameterRequest) this.d).getAsOption();
    }
}
