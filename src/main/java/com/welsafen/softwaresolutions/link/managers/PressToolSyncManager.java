/*
 * Serves as the communication manager for one press tool over a BLE connection, turning requests
 * into characteristic reads, writes and notification waits. Parameter requests pass through
 * requestSubject, which the constructor drains one at a time, and replies arrive on
 * responseSubject, where requestParameter picks out its holder. Memory and log reads write a
 * header packet, wait for one notification, keep matching packets and map the bytes under 5, 8 or
 * 10 second timeouts. Several interface methods return an empty Observable, and readEntryCount
 * decodes a little-endian count from a status buffer.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.BLEToolParameter;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import config.AppConfiguration;
import communication.CommunicationManager;
import app.input.ToolUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PressToolSyncManager implements CommunicationManager
{
    /**
     * Its readSubject carries incoming notifications, which awaitNotification filters per
     * characteristic.
     */
    public final BleConnection service;

    /**
     * Outgoing request queue, consumed by the pipeline subscribed in the constructor.
     */
    public final io.reactivex.rxjava3.subjects.f_2 requestSubject = new io.reactivex.rxjava3.subjects.f_2();
    /**
     * Replies from the tool; requestParameter listens here for its result.
     */
    public final io.reactivex.rxjava3.subjects.f_2 responseSubject = new io.reactivex.rxjava3.subjects.f_2();

    // last id that was requested for a logger entry read.
    public int lastLoggerEntryId = 0;
    public final AppConfiguration settings;

    @Override
    public final Observable requestParameter(BLEToolParameter parameter)
    {
        // Merges the sending side with a listener that takes the first ParameterErrorHolder (kind
        // 10) and unwraps it to the parameter or an error (kind 11); take(1) ends the listener
        // after one reply.
        return Observable.merge(Observable.create(new PressToolParameterSubscriber(this, parameter)),
                                   responseSubject.filter(new PressToolFunctionAdapter(10))
                                                  .take(1)
                                                  .flatMap(new PressToolFunctionAdapter(11))
                                                  .doOnSubscribe(new PressToolParameterSubscriber(this, parameter)));
    }

    @Override
    public final Observable writeParameter(BLEPressToolParameter parameter)
    {
        return null;
    }

    @Override
    public final Observable readMemoryBlock(int type)
    {
        return Observable.empty();
    }

    @Override
    public final Observable readAllParameters()
    {
        final ArrayList results = new ArrayList<>();
        final List<BLEPressToolParameter> paramList = new ArrayList<>();
        // Five fixed parameters, each with a name and a numeric id, are read in this order.
        paramList.add(new BLEPressToolParameter("AdcBatSupply", 40, null, null));
        paramList.add(new BLEPressToolParameter("BatTemp", 48, null, null));
        paramList.add(new BLEPressToolParameter("CycleCntTotal", 49, null, null));
        paramList.add(new BLEPressToolParameter("BleSignaling", 56, null, null));
        paramList.add(new BLEPressToolParameter("CycleTillService", 57, null, null));
        // concatMap sends one request at a time in list order; adapter kind 13, acting as the
        // accumulator, appends each reply to the list DeferredValueSupplier provides.
        Single collected = Observable.fromIterable(paramList)
                            .concatMap(new BleRequestMapper(this, 4))
                            .collect(new DeferredValueSupplier(results, 0), new PressToolFunctionAdapter(13));
        FragmentActionHandler handler = new FragmentActionHandler(this, 18);
        return new io.reactivex.rxjava3.internal.operators.mixed.a_2(collected, handler, 1);
    }

    @Override
    public final Observable readToolMemory(RegisteredBLEPressTool pressTool)
    {
        // The header is built from 3 and 0, and the reply filter (adapter kind 12) keeps only
        // packets whose type reads 3.
        final byte[] headerBytes = ToolUtils.buildHeaderBytes(3, 0);
        // merge subscribes the notification listener before the write goes out, so an early reply
        // is not missed; take(1) stops after the first notification.
        Observable response = Observable.merge(awaitNotification("1b591622-1d5c-2948-ce8b-bf626b394318").take(1),
                                               service.writeCharacteristic("1b591621-1d5c-2948-ce8b-bf626b394318", "1b591600-1d5c-2948-ce8b-bf626b394318", headerBytes))
                                        .filter(new PressToolFunctionAdapter(12));
        // The characteristic read runs first, then the write/notify exchange; only the first
        // mapped value is kept, and the chain fails if no item arrives within 5 seconds.
        return Observable.concat(service.readCharacteristic("1b591600-1d5c-2948-ce8b-bf626b394318", "1b591622-1d5c-2948-ce8b-bf626b394318", true),
                                    response)
                            .map(new BleDataMapper(this, pressTool, 0))
                            .take(1)
                            .timeout(5, TimeUnit.SECONDS);
    }

    /**
     * Reads the logger entries between the starting and ending id from the device.
     */
    @Override
    public final Observable performCommand(final BLEPressToolCommunicationManagerInterface$LoggerEntryType loggerEntryType,
                                                          final int startingId,
                                                          final int endingId,
                                                          final RegisteredBLEPressTool pressTool)
    {
        // Set when the Observable is built, not when it is subscribed, so a later call overwrites
        // it.
        this.lastLoggerEntryId = startingId;
        final byte[] headerBytes = ToolUtils.buildHeaderBytes(3, 0);
        Observable commands = Observable.merge(awaitNotification("1b591622-1d5c-2948-ce8b-bf626b394318")
                                                                               .take(1), service.writeCharacteristic("1b591621-1d5c-2948-ce8b-bf626b394318", "1b591600-1d5c-2948-ce8b-bf626b394318", headerBytes))
                                                                .timeout(10, TimeUnit.SECONDS)
                                                                .filter(new BleRequestMapper(this, 2))
                                                                .map(new BleDataMapper(this, pressTool, 1))
                                                                .concatMap(new ToolSequenceFunction(this, startingId, endingId, loggerEntryType, 2));
        Observable sequence;
        // FULL reads one characteristic with flag true before the commands; PARTIAL reads it with
        // false, then a second with true; any other type returns at once without touching the
        // connection.
        if (loggerEntryType == BLEPressToolCommunicationManagerInterface$LoggerEntryType.FULL) {
            sequence = Observable.concat(service.readCharacteristic("1b591600-1d5c-2948-ce8b-bf626b394318", "1b591623-1d5c-2948-ce8b-bf626b394318", true), commands);
        } else if (loggerEntryType == BLEPressToolCommunicationManagerInterface$LoggerEntryType.PARTIAL) {
            sequence = Observable.concat(service.readCharacteristic("1b591600-1d5c-2948-ce8b-bf626b394318", "1b591623-1d5c-2948-ce8b-bf626b394318", false),
                                         service.readCharacteristic("1b591600-1d5c-2948-ce8b-bf626b394318", "1b591622-1d5c-2948-ce8b-bf626b394318", true),
                                         commands);
        } else {
            return androidx.lifecycle.f1_2.q("You need to specify the Logger Entry Type");
        }
        // The 5 second timeout applies to the first item and to each gap between items of the
        // whole sequence.
        return sequence.timeout(5, TimeUnit.SECONDS)
                .map(new com.google.firebase.crashlytics.internal.concurrency.a_2(this, 5, loggerEntryType, pressTool));
    }

    @Override
    public final Observable reset()
    {
        return Observable.empty();
    }

    public PressToolSyncManager(BleConnection service, AppConfiguration settings)
    {
        this.service = service;
        this.settings = settings;
        // Subscribed once for the manager's life: requests pass through kinds 0, 3 and 5 one at a
        // time because of concatMap, and retry() resubscribes after any error so the queue keeps
        // running.
        requestSubject.doOnNext(new BleRequestMapper(this, 0))
                      .concatMap(new BleRequestMapper(this, 3))
                      .doOnNext(new BleRequestMapper(this, 5))
                      .retry()
                      .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                      .subscribe();
    }

    @Override
    public final void setReady(boolean isReady)
    {

    }

    @Override
    public final Observable cancel()
    {
        return Observable.empty();
    }

    @Override
    public final Observable connect(BLETool tool)
    {
        return Observable.empty();
    }

    @Override
    public final Observable authenticate(String tool)
    {
        return null;
    }

    /**
     * Reads signed little-endian 16-bit fields: cycle number, tool type, then a third. Schema
     * revision "1" returns the third field, and others read and return a fourth. Data needs at
     * least 6 or 8 bytes, else BufferUnderflowException; e.g. third-field bytes 05 00 give 5.
     */
    public static int readEntryCount(final byte[] data, final RegisteredBLEPressTool pressTool)
    {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int currentCycleNumber = buffer.getShort();
        int toolType = buffer.getShort();
        int unknownVal = buffer.getShort();
        int numberStoredInActiveBlock = pressTool.getSchemaRevision().equals("1") ? unknownVal : buffer.getShort();
        return numberStoredInActiveBlock;
    }

    /**
     * The 8 second timeout sits after the first filter, so it counts only items that pass it;
     * PredicateFactory kind 14 then maps each match.
     */
    public final Observable awaitNotification(final String characteristicID)
    {
        return service.readSubject.filter(new AesEncryptor(characteristicID, 1))
                                  .timeout(8, TimeUnit.SECONDS)
                                  .filter(new AesEncryptor(characteristicID, 9))
                                  .map(new PredicateFactory(14));
    }
}
