package app.tool.proto;

public final class ParameterBuilderCopy extends com.google.protobuf.e0_2 {
    public ParameterBuilderCopy(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
