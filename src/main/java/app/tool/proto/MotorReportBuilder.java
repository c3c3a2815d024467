/*
 * Builder for MotorReport messages; declares only a constructor passing the message up.
 */
package app.tool.proto;

public final class MotorReportBuilder extends com.google.protobuf.e0_2 {
    public MotorReportBuilder(com.google.protobuf.g0_2 message) {
        super(message);
    }
}
