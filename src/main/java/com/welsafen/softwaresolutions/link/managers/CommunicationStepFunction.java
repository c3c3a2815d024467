package com.welsafen.softwaresolutions.link.managers;

import app.binary.TagRecord;

import binary.PressToolRequest;

/**
 * The steps of a press tool's history read. Kind 20 sends a request record and hands the record
 * on once the tool has answered it; every other kind reads the trigger-log entry at the index it
 * is given (a TriggerLogRecord).
 */
public final class CommunicationStepFunction implements i6.o_2 {
    public final PressToolCommunicationManager manager;
    public final int kind;

    public CommunicationStepFunction(PressToolCommunicationManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 20: {
                TagRecord request = (TagRecord) value;
                return manager.sendCommand(request).map(answer -> request);
            }
            default:
                return manager.readLogEntry(PressToolRequest.create((Integer) value));
        }
    }
}
