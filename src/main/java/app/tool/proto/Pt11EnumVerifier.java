/*
 * Checks whether an integer is a defined number of one Pt11PbMsg enum, for use through the
 * protobuf k0_2 interface. Each shared constant carries a selector number, and a(int) switches on
 * it to call that enum's forNumber. A non-null result counts as valid.
 */
package app.tool.proto;

import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;

public final class Pt11EnumVerifier implements com.google.protobuf.k0_2 {
    /**
     * Selector numbers 0 to 10 map to the switch branches in a, in the same order.
     */
    public static final Pt11EnumVerifier BEACON_MODE = new Pt11EnumVerifier(0);
    public static final Pt11EnumVerifier CONTROL_FLAGS = new Pt11EnumVerifier(1);
    public static final Pt11EnumVerifier ERROR_FLAGS = new Pt11EnumVerifier(2);
    public static final Pt11EnumVerifier MEMORY_COMMAND = new Pt11EnumVerifier(3);
    public static final Pt11EnumVerifier OPERATION_MODE = new Pt11EnumVerifier(4);
    public static final Pt11EnumVerifier PARAMETER_COMMAND = new Pt11EnumVerifier(5);
    public static final Pt11EnumVerifier PARAMETER_OFFSET = new Pt11EnumVerifier(6);
    public static final Pt11EnumVerifier PHYSICAL_UNIT = new Pt11EnumVerifier(7);
    public static final Pt11EnumVerifier STATUS_DATA = new Pt11EnumVerifier(8);
    public static final Pt11EnumVerifier STOP_STATUS = new Pt11EnumVerifier(9);
    public static final Pt11EnumVerifier USER_FLAGS = new Pt11EnumVerifier(10);
    /**
     * Chooses which enum a checks. The public constructor accepts any int.
     */
    public final int number;

    public Pt11EnumVerifier(int i) {
        this.number = i;
    }

    @Override // com.google.protobuf.k0_2
    public final boolean a(int i) {
        // For example, MEMORY_COMMAND.a(x) is true only when MemoryCommand.forNumber(x) returns a
        // constant, so an unknown wire value yields false.
        switch (this.number) {
            case 0:
                return Pt11PbMsg.BeaconMode.forNumber(i) != null;
            case 1:
                return Pt11PbMsg.ControlFlags.forNumber(i) != null;
            case 2:
                return Pt11PbMsg.ErrorFlags.forNumber(i) != null;
            case 3:
                return Pt11PbMsg.MemoryCommand.forNumber(i) != null;
            case 4:
                return Pt11PbMsg.OperationMode.forNumber(i) != null;
            case 5:
                return Pt11PbMsg.ParameterCommand.forNumber(i) != null;
            case 6:
                return Pt11PbMsg.ParameterOffset.forNumber(i) != null;
            case 7:
                return Pt11PbMsg.PhysicalUnit.forNumber(i) != null;
            case 8:
                return Pt11PbMsg.StatusData.forNumber(i) != null;
            case 9:
                return Pt11PbMsg.StopStatus.forNumber(i) != null;
            // Every selector outside 0 to 9 lands here, including USER_FLAGS' 10 and any other
            // number given to the constructor, so new Pt11EnumVerifier(42) checks UserFlags.
            default:
                return Pt11PbMsg.UserFlags.forNumber(i) != null;
        }
    }
}
