/*
 * Answers whether an int is a defined number of one of thirteen Pt10PbMsg enums. Each shared
 * static instance fixes the enum through its typeIndex, and a(int) dispatches on that index to the
 * matching forNumber lookup, treating a null result as an unknown number. Instances hold no other
 * state, so the constants can be shared freely.
 */
package app.device.proto;

import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;

/**
 * Checks whether a number is a known value of one of the protocol enums, selected by type index.
 */
public final class EnumVerifier implements
        com.google.protobuf.k0_2 {
    /**
     * Selects the enum that a(int) checks. Values 0 to 11 each map to one enum, and any other
     * value, such as 12, 13 or a negative, falls to the UserFlags branch.
     */
    public final int typeIndex;

    /**
     * There is no range check here, so an index outside 0 to 12 is accepted and behaves like 12.
     */
    public EnumVerifier(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    /**
     * The indices follow the alphabetical order of the enum names and must stay in step with the
     * case labels in a(int); renumbering one side alone makes a verifier check the wrong enum.
     */
    public static final EnumVerifier
            authenticationEntryVerifier = new EnumVerifier(0);
    public static final EnumVerifier
            beaconModeVerifier = new EnumVerifier(1);
    public static final EnumVerifier
            controlFlagsVerifier = new EnumVerifier(2);
    public static final EnumVerifier
            errorFlagsVerifier = new EnumVerifier(3);
    public static final EnumVerifier
            memoryCommandVerifier = new EnumVerifier(4);
    public static final EnumVerifier
            operationModeVerifier = new EnumVerifier(5);
    public static final EnumVerifier
            parameterCommandVerifier = new EnumVerifier(6);
    public static final EnumVerifier
            parameterOffsetVerifier = new EnumVerifier(7);
    public static final EnumVerifier
            physicalUnitVerifier = new EnumVerifier(8);
    public static final EnumVerifier
            protectionModeVerifier = new EnumVerifier(9);
    public static final EnumVerifier
            statusDataVerifier = new EnumVerifier(10);
    public static final EnumVerifier
            stopStatusVerifier = new EnumVerifier(11);
    public static final EnumVerifier
            userFlagsVerifier = new EnumVerifier(12);

    /**
     * Returns true only when the selected forNumber lookup finds a constant. For example,
     * controlFlagsVerifier.a(n) calls ControlFlags.forNumber(n) and yields false when that returns
     * null.
     */
    @Override
    public final boolean a(int number) {
        switch (this.typeIndex) {
            case 0:
                return Pt10PbMsg.AuthenticationEntry.forNumber(
                        number) != null;

            case 1:
                return Pt10PbMsg.BeaconMode.forNumber(
                        number) != null;

            case 2:
                return Pt10PbMsg.ControlFlags.forNumber(
                        number) != null;

            case 3:
                return Pt10PbMsg.ErrorFlags.forNumber(
                        number) != null;

            case 4:
                return Pt10PbMsg.MemoryCommand.forNumber(
                        number) != null;

            case 5:
                return Pt10PbMsg.OperationMode.forNumber(
                        number) != null;

            case 6:
                return Pt10PbMsg.ParameterCommand.forNumber(
                        number) != null;

            case 7:
                return Pt10PbMsg.ParameterOffset.forNumber(
                        number) != null;

            case 8:
                return Pt10PbMsg.PhysicalUnit.forNumber(
                        number) != null;

            case 9:
                return Pt10PbMsg.ProtectionMode.forNumber(
                        number) != null;

            case 10:
                return Pt10PbMsg.StatusData.forNumber(
                        number) != null;

            case 11:
                return Pt10PbMsg.StopStatus.forNumber(
                        number) != null;

            // Reached for index 12 (userFlagsVerifier) and for every index outside 0 to 11.
            default:
                return Pt10PbMsg.UserFlags.forNumber(
                        number) != null;
        }
    }
}
