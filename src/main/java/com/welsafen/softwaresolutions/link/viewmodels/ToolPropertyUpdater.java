package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.BLEPressTool;

public final class ToolPropertyUpdater implements functions.Mapper {
    public final BLEPressTool tool;
    public final int mode;

    public ToolPropertyUpdater(final BLEPressTool tool, final int mode) {
        this.mode = mode;
        this.tool = tool;
    }

    /**
     * Mode 0 copies the firmware version from the emitted press tool; any other mode sets the
     * serial number from the document title with whitespace trimmed. Both emit this same tool
     * instance, not the received object.
     */
    @Override
    public final Object apply(Object object) {
        switch (mode) {
            case 0:
                BLEPressTool updated = (BLEPressTool) object;
                tool.setFirmwareVersion(updated.getFirmwareVersion());
                return io.reactivex.rxjava3.core.Observable.just(tool);
            default:
                final app.binary.DocumentInfo info = (app.binary.DocumentInfo) object;
                tool.setSerialNumber(info.title.trim());
                return io.reactivex.rxjava3.core.Observable.just(tool);
        }
    }
}
