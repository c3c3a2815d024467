/*
 * Provides six shared k0_2 instances that each check whether an int is a known value of one
 * protobuf enum. The static block gives each instance an id. The method a switches on that id,
 * calls the matching enum's forNumber and counts any non-null result as known.
 */
package app.protocol;

import com.google.protobuf.k0_2;

import protools.CommonToolFunctions;
import protools.CommonToolFunctions;
import protools.ManufacturerProvisioning;
import protools.Security;
import protools.Shared;
import protools.ToolLocking;

public final class ProtoEnumVerifier implements k0_2 {
    public static final ProtoEnumVerifier authorizeFailureVerifier;
    public static final ProtoEnumVerifier boardTypeVerifier;
    public static final ProtoEnumVerifier brandVerifier;
    public static final ProtoEnumVerifier firmwareReadinessVerifier;
    public static final ProtoEnumVerifier keyLevelVerifier;
    public static final ProtoEnumVerifier lockStatusVerifier;
    /**
     * Ids 0 to 4 each select a specific enum. Any other id falls through to the LockStatus check,
     * including 5 and any value passed to the public constructor.
     */
    public final int verifierId;

    static {
        boardTypeVerifier = new ProtoEnumVerifier(0);
        firmwareReadinessVerifier = new ProtoEnumVerifier(1);
        brandVerifier = new ProtoEnumVerifier(2);
        authorizeFailureVerifier = new ProtoEnumVerifier(3);
        keyLevelVerifier = new ProtoEnumVerifier(4);
        lockStatusVerifier = new ProtoEnumVerifier(5);
    }

    public ProtoEnumVerifier(int i) {
        this.verifierId = i;
    }

    // Tells whether the number is a known value of the enum this verifier was created for.
    @Override // com.google.protobuf.k0_2
    public final boolean a(int i) {
        // For example, lockStatusVerifier has id 5, matches no case and reaches default. A
        // verifier built with 9 would behave the same.
        switch (this.verifierId) {
            case 0:
                return CommonToolFunctions.BoardType.forNumber(i) != null;
            case 1:
                return CommonToolFunctions.FirmwareUpdateReadiness.forNumber(i) != null;
            case 2:
                return ManufacturerProvisioning.Brand.forNumber(i) != null;
            case 3:
                return Security.AuthorizeFailureReason.forNumber(i) != null;
            case 4:
                return Shared.KeyLevel.forNumber(i) != null;
            default:
                return ToolLocking.LockStatus.forNumber(i) != null;
        }
    }
}
