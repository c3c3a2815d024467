package app.tool.proto;

public final class ParameterBuilder extends com.google.protobuf.e0_2 {
    public ParameterBuilder(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
