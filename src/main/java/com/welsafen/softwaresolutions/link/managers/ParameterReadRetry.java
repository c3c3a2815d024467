/*
 * Turns a press tool manager and one TagRecord into two reactive callbacks. apply ignores its
 * input and returns the manager's command observable for the record, which resubscribes up to
 * three more times after an error. b puts a new ExecuteCommandOperation for the record on the
 * manager's notify subject, then completes the emitter at once.
 */
package com.welsafen.softwaresolutions.link.managers;

import app.binary.TagRecord;

public final class ParameterReadRetry implements h6.q_2, i6.o_2 {
    public final int variant;
    public final PressToolCommunicationManager manager;
    public final TagRecord parameter;

    public ParameterReadRetry(PressToolCommunicationManager manager, TagRecord parameter, int variant) {
        this.variant = variant;
        this.manager = manager;
        this.parameter = parameter;
    }

    @Override
    public Object apply(Object o) {
        return this.manager.sendCommand(this.parameter).retry(3);
    }

    @Override
    public void b(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        PressToolCommunicationManager manager = this.manager;
        ExecuteCommandOperation operation = new ExecuteCommandOperation();
        operation.bluetoothCommand = this.parameter;
        manager.notifySubject.onNext(operation);
        emitter.onComplete();
    }
}
