package com.welsafen.softwaresolutions.link.model.genericTool;

/**
 * The implementation of BleOperationResult, serves as the return type of write cable distance operation.
 */
public final class WriteCableDistanceBleOperationResult extends BleOperationResult {
    public static final int $stable = 8;
    /**
     * Boxed so it can stay null. The error constructor never sets it; the success constructor
     * always stores a value.
     */
    private Short cableDistance;

    /**
     * @param e exception for error case
     */
    public WriteCableDistanceBleOperationResult(Throwable e) {
        super(e);
        super.setThrowable(e);
    }

    /**
     * @param cableDistance - specifies cable distance to write
     */
    public WriteCableDistanceBleOperationResult(final short cableDistance) {
        // The short is autoboxed into the Short field, so a success result never holds null here.
        this.cableDistance = cableDistance;
    }

    public final Short getCableDistance() {
        return cableDistance;
    }

    public final void setCableDistance(final Short shutOffDistance) {
        this.cableDistance = shutOffDistance;
    }
}
