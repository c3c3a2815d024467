package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.managers.HabemusStreamOperator;
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.binary.TagRecord;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * The press check's step after the device data read (kind 1): the tool's answer sets its data
 * layout, as the status read's does (HabemusStreamOperator type 18), then the counter data read
 * goes on. The three readings stay with the step after the counter data, which fills them.
 */
public final class CounterDataFunction implements Function<Object, Object> {
    public final PressToolCommunicationManager manager;
    public final AtomicReference<Float> firstReading;
    public final AtomicReference<Float> secondReading;
    public final AtomicReference<Float> thirdReading;
    public final TagRecord counterCommand;
    public final int kind;

    public CounterDataFunction(PressToolCommunicationManager manager, AtomicReference<Float> firstReading,
                               AtomicReference<Float> secondReading, AtomicReference<Float> thirdReading,
                               TagRecord counterCommand, int kind) {
        this.manager = manager;
        this.firstReading = firstReading;
        this.secondReading = secondReading;
        this.thirdReading = thirdReading;
        this.counterCommand = counterCommand;
        this.kind = kind;
    }

    @Override
    public Object apply(Object packet) throws Throwable {
        Observable layoutRead = (Observable) new HabemusStreamOperator(manager, 18).apply(Collections.singletonList(packet));
        return layoutRead.map(firmwareVersion -> counterCommand);
    }
}
