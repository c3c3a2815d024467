/*
 * Wraps a tool parameter so that emitting it queues a ToolPressEvent. When b runs, it builds the
 * event from the parameter, passes it to the sync manager's requestSubject and then completes the
 * emitter without emitting any item.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.BLEToolParameter;

public final class PressToolParameterSubscriber implements i6.g, h6.q_2 {

    public final PressToolSyncManager commandProcessor;
    public final BLEToolParameter parameter;

    public PressToolParameterSubscriber(PressToolSyncManager commandProcessor, BLEToolParameter parameter) {
        this.commandProcessor = commandProcessor;
        this.parameter = parameter;
    }

    @Override
    public void accept(Object disposable) {
        parameter.getName();
    }

    @Override
    public void b(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        ToolPressEvent operation = new ToolPressEvent();
        // The cast throws ClassCastException unless the constructor was given a
        // BLEPressToolParameter.
        operation.parameter = (BLEPressToolParameter) parameter;
        commandProcessor.requestSubject.onNext(operation);
        emitter.onComplete();
    }
}
