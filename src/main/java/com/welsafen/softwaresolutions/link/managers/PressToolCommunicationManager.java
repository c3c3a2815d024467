/*
 * Drives a press tool over a BleConnection by building RxJava chains of TagRecord commands.
 * sendCommand starts each command through ParameterReadRetry and merges that with the first
 * matching item from statusSubject. connect rebuilds the read subscriber, subscribes two
 * characteristics with fixed pauses, then reads device data. cancel, reset and readAllParameters
 * send command batches one after another, collect the replies, then hand the collected list to a
 * HabemusStreamOperator step. Most chains end with a PendingCounterReleaser step whose mode
 * differs per method, and busyCount decides whether readAllParameters may start.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import app.binary.Packet;
import app.binary.TagRecord;
import commands.TagRecordFactory;
import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;
import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback;
import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressTool;
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.BLEToolParameter;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import communication.CommunicationManager;
import pressdata.TriggerLogRecord;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class PressToolCommunicationManager implements CommunicationManager {
    public static final int ZERO = 0;
    public BleConnection communicator;
    public BLEPressTool currentTool;
    public AtomicBoolean scanning;
    /**
     * Checked only by readAllParameters. cancel and reset raise it as soon as they are called,
     * while connect raises it only when its chain is subscribed.
     */
    public AtomicInteger busyCount;
    /**
     * Lowered only by decrementPending, which never takes it below zero.
     */
    public AtomicInteger pendingCount;
    public androidx.recyclerview.widget.w1_2 listAdapter;
    public ModeObserver subscriber;
    public io.reactivex.rxjava3.subjects.f_2 statusSubject;
    public io.reactivex.rxjava3.subjects.f_2 notifySubject;

    @Override
    public final Observable connect(BLETool pressTool) {
        // A live subscriber is disposed first, so the next check always finds it disposed and
        // subscribes a fresh ModeObserver(0); the readSubject pipeline is rebuilt on every
        // connect.
        io.reactivex.rxjava3.observers.DisposableObserver current = subscriber;
        if (current != null && !current.isDisposed()) {
            subscriber.dispose();
        }
        io.reactivex.rxjava3.observers.DisposableObserver m = subscriber;
        if (m == null || m.isDisposed()) {
            subscriber = new ModeObserver(0);

            // readSubject is filtered twice by AesEncryptor on the same uuid, with modes 1 and 6,
            // then mapped by PredicateFactory(14). Results are delivered on the Android main
            // thread.
            AesEncryptor characteristicFilter = new AesEncryptor("00000004-0000-1000-8000-008025000000", 1);
            communicator.readSubject
                    .filter(characteristicFilter)
                    .filter(new AesEncryptor("00000004-0000-1000-8000-008025000000", 6))
                    .map(new PredicateFactory(14))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }

        // The same Observable is placed twice in the sequence, and each concat subscribes it anew,
        // so each use gives its own 30 ms pause.
        Observable repeat = Observable.just(new byte[1]);
        repeat = repeat.delay(30, TimeUnit.MILLISECONDS);

        Observable delay = Observable.just(new byte[1])
                .delay(1, TimeUnit.SECONDS);

        // currentTool and listAdapter change when connect is called, not when the returned
        // Observable is subscribed.
        currentTool = (BLEPressTool) pressTool;
        listAdapter = null;

        // Order: subscribe to 0004, wait 30 ms, subscribe to 0002 (skipped if already enabled),
        // wait 30 ms, run the decrementPending step (500 ms), then wait 1 s. That is at least 1560
        // ms of fixed delay before device data is read.
        Observable subscribeSequence =
                subscribeCharacteristic("00000004-0000-1000-8000-008025000000")
                        .concatWith(repeat)
                        .concatWith(subscribeCharacteristic("00000002-0000-1000-8000-008025000000"))
                        .concatWith(repeat)
                        .concatWith(decrementPending())
                        .concatWith(delay);

        // readAllParameters refuses to start while this is above zero. The returned chain
        // increments it on subscribe without checking.

        ArrayList indices = new ArrayList<>();
        ArrayList records = new ArrayList<>();
        // One device-data command is sent. Its replies are collected into indices, and that Single
        // goes with HabemusStreamOperator(this, 18) into a_2.
        records.add(new TagRecord("NG16+R128", 13, NG2016Commands.IPressData, (short) 0, null, "Device Data"));
        Single firstPart = Observable
                .fromIterable(records)
                .concatMap(new HabemusStreamOperator(this, 17))
                .collect(new DeferredValueSupplier(indices, 0), new PredicateFactory(17));
        HabemusStreamOperator hsop = new HabemusStreamOperator(this, 18);
        Observable capturePart = new io.reactivex.rxjava3.internal.operators.mixed.a_2(firstPart, hsop, 1);
        // The counter rises on subscribe, so a connect chain that is built but never subscribed
        // leaves busyCount unchanged.
        Observable filteredperation1 = subscribeSequence.concatWith(capturePart)
                .doOnSubscribe(d -> busyCount.incrementAndGet())
                .doFinally(new PendingCounterReleaser(this, 5));
        Observable operation2 = filteredperation1.filter(new HabemusStreamOperator(this, 11));
        // Items kept by HabemusStreamOperator(this, 11) are mapped by a DelegatingCallback bound
        // to the tool passed in.
        Observable operation3 = operation2.map(new DelegatingCallback(pressTool, 22));
        return operation3;
    }

    @Override
    public final Observable writeParameter(BLEPressToolParameter var1) {
        return Observable.empty();
    }

    @Override
    public final Observable cancel() {
        // Raised as soon as cancel is called, before anyone subscribes to the result.
        busyCount.incrementAndGet();

        ArrayList dumpedProfileIndices = new ArrayList<>();

        ArrayList records = new ArrayList<>();
        NG2016Commands command = NG2016Commands.GetUserProfile;
        TagRecord profile0 = new TagRecord("NG16+RDAT", 15, command, (short) 0, (byte) 16, "ReadProfile0");
        TagRecord profile1 = new TagRecord("NG16+RDAT", 15, command, (short) 0, (byte) 17, "ReadProfile1");
        TagRecord profile2 = new TagRecord("NG16+RDAT", 15, command, (short) 0, (byte) 18, "ReadProfile2");
        TagRecord profile3 = new TagRecord("NG16+RDAT", 15, command, (short) 0, (byte) 19, "ReadProfile3");
        TagRecord profile4 = new TagRecord("NG16+RDAT", 15, command, (short) 0, (byte) 20, "ReadProfile4");
        // Six commands go out in this order: the TagRecordFactory record, then profile reads with
        // flags 16 to 20. concatMap sends each one only after the previous one finishes.
        records.add(TagRecordFactory.create());
        records.add(profile0);
        records.add(profile1);
        records.add(profile2);
        records.add(profile3);
        records.add(profile4);

        Single firstPart = Observable
                .fromIterable(records)
                .concatMap(new HabemusStreamOperator(this, 9))
                .collect(new DeferredValueSupplier(dumpedProfileIndices, 0), new PredicateFactory(17));
        HabemusStreamOperator hsop = new HabemusStreamOperator(this, 10);
        return new io.reactivex.rxjava3.internal.operators.mixed.a_2(firstPart, hsop, 1)
                .doFinally(new PendingCounterReleaser(this, 2));
    }

    @Override
    public final Observable readToolMemory(RegisteredBLEPressTool var1) {
        // The counter-data command waits 100 ms before it is sent. retry() resubscribes without
        // limit on any error from mode 27, delay included, so it keeps trying until disposed.
        return Observable.just(
                new TagRecord("NG16+RDAT", 15, NG2016Commands.CounterData, (short) 0, null, "Counter Data")
        ).delay(100, TimeUnit.MILLISECONDS).
                concatMap(new HabemusStreamOperator(this, 27))
                .retry()
                .concatMap(new HabemusStreamOperator(this, 29)).concatMap(new
                        PredicateFactory(21))
                .doFinally(new PendingCounterReleaser(this, 7));
    }

    @Override
    public final Observable requestParameter(BLEToolParameter var1) {
        return Observable.empty();
    }

    @Override
    public final Observable performCommand(BLEPressToolCommunicationManagerInterface$LoggerEntryType entryType, int firstIndex, int lastIndex, RegisteredBLEPressTool tool) {
        // The counter-data read runs first, and each result is handed with firstIndex, lastIndex
        // and the tool to ToolSequenceFunction mode 0.
        return readToolMemory(tool).concatMap(new ToolSequenceFunction(this, firstIndex, lastIndex, tool, 0));
    }

    @Override
    public final Observable authenticate(String var1) {
        return Observable.empty();
    }

    @Override
    public final Observable readAllParameters() {
        // Returns at once without sending any command. For example, after cancel is called
        // busyCount is 1, and every call is refused until something lowers the count.
        if (busyCount.get() > 0) {
            return androidx.lifecycle.f1_2.q("Stream is busy, try again later.");
        }

        // The count is raised before the chain is built, so a second call right after this one is
        // refused.
        busyCount.incrementAndGet();

        ArrayList records = new ArrayList();

        ArrayList commands = new ArrayList();
        // The commands are sent in list order: counter data, habemus test, then the
        // TagRecordFactory record.
        TagRecord counterData = new TagRecord("NG16+RDAT", 15, NG2016Commands.CounterData, (short) 0, null, "Counter Data");
        TagRecord defaultRecord = TagRecordFactory.create();
        TagRecord habemusTest = new TagRecord("NG16+HABT", 15, NG2016Commands.HABEMUS_TEST, (short) 0, null, "Habemus Test");
        commands.add(counterData);
        commands.add(habemusTest);
        commands.add(defaultRecord);

        Single collected = Observable
                .fromIterable(commands)
                .concatMap(new HabemusStreamOperator(this, 13))
                .collect(new DeferredValueSupplier(records, 0), new PredicateFactory(17));
        PendingCounterReleaser releaser = new PendingCounterReleaser(this, 3);
        // Here PendingCounterReleaser mode 3 is attached to the collected Single through b_2, not
        // as doFinally on the outer Observable.
        io.reactivex.rxjava3.internal.operators.single.b_2 released =
                new io.reactivex.rxjava3.internal.operators.single.b_2(collected, releaser, 0);
        HabemusStreamOperator hsop = new HabemusStreamOperator(this, 14);
        return new io.reactivex.rxjava3.internal.operators.mixed.a_2(released, hsop, 1);
    }

    @Override
    public final Observable readMemoryBlock(int var1) {
        // var1 is cast to a byte to form the profile index, so values above 127 wrap; for example,
        // 200 becomes -56.
        return Observable.just(
                new TagRecord("NG16+SELU", 13, NG2016Commands.SelectUserProfile, (short) 0, (byte) var1, "ChangeProfile")).
                concatMap(new HabemusStreamOperator(this, 15)).retry().concatMap(new
                        HabemusStreamOperator(this, 16)).flatMap(new PredicateFactory(19))
                .doFinally(new PendingCounterReleaser(this, 4));
    }

    @Override
    public final Observable reset() {
        // As in cancel, the count rises at call time, even if the result is never subscribed.
        busyCount.incrementAndGet();

        ArrayList dumpedProfileIndices = new ArrayList<>();

        ArrayList records = new ArrayList<>();
        records.add(TagRecordFactory.create());

        Single firstPart =
                Observable
                        .fromIterable(records)
                        .concatMap(new HabemusStreamOperator(this, 1))
                        .collect(new DeferredValueSupplier(dumpedProfileIndices, 0),
                                new PredicateFactory(17));
        HabemusStreamOperator hsop = new HabemusStreamOperator(this, 3);
        Observable secondPart = new io.reactivex.rxjava3.internal.operators.mixed.a_2(firstPart, hsop, 1)
                .doFinally(new PendingCounterReleaser(this, 0));

        return secondPart;
    }

    @Override
    public final void setReady(boolean var1) {}

    /**
     * For ...0002 only, the 0x2902 descriptor is checked first, and an empty Observable is
     * returned when notification or indication is already on. That lets the concat in
     * connect move straight on. Any other uuid, or a missing service, adapter,
     * characteristic, descriptor or value, goes to readCharacteristic.
     */
    public final Observable subscribeCharacteristic(String uuid) {
        String toolId = "0000fefb-0000-1000-8000-00805f9b34fb";
        boolean isNotify = uuid.equals("00000002-0000-1000-8000-008025000000");
        if (isNotify) {
            // Skip the subscription when notifications or indications are already enabled
            BluetoothGattService gattService = communicator.getGattService(toolId);
            if (gattService != null && communicator.bluetoothAdapter != null) {
                BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(uuid));
                if (characteristic != null) {
                    BluetoothGattDescriptor descriptor =
                            characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    if (descriptor != null) {
                        byte[] val = descriptor.getValue();
                        if (val != null) {
                            // Each check ANDs the stored first byte with the first byte of the
                            // platform enable constant: a stored 0x01 counts as notification and
                            // 0x02 as indication.
                            boolean notification = (val[0] & BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0]) != 0;
                            boolean indication = (val[0] & BluetoothGattDescriptor.ENABLE_INDICATION_VALUE[0]) != 0;
                            if (notification || indication) {
                                return Observable.empty();
                            }
                        }
                    }
                }
            }
        }
        // Passes true for every uuid, including 0004, which never goes through the descriptor
        // check.
        return communicator.readCharacteristic(toolId, uuid, true);
    }

    public final Observable sendCommand(TagRecord command) {
        command.toString();
        Observable source = Observable.create(new ParameterReadRetry(this, command, 0));
        PredicateFactory bleResponseMapper = new PredicateFactory(15);
        Observable result = statusSubject
                .filter(bleResponseMapper)
                .take(1)
                .flatMap(new PredicateFactory(16));

        // merge subscribes both streams together. The output carries whatever the command source
        // emits plus the first statusSubject item that passes PredicateFactory(15), flat-mapped by
        // PredicateFactory(16); take(1) drops every later reply.
        Observable merge = Observable.merge(source, result);
        return merge;
    }

    /**
     * Sends one history read and emits the entry the tool answers with, under the index the
     * command asked for (its flags).
     */
    public final Observable readLogEntry(TagRecord command) {
        return sendCommand(command).map(packet -> new TriggerLogRecord(command.flags, ((Packet) packet).extractPayload()));
    }

    public final Observable decrementPending() {
        Observable observable = Observable.just(new byte[1]);

        // The decrement happens when this method is called, while connect builds its chain,
        // not when the returned Observable runs. It is skipped when pendingCount is already zero.
        if (pendingCount.get() > 0) {
            pendingCount.decrementAndGet();
        }

        // The returned step runs HabemusStreamOperator mode 12 on a one-byte array and then holds
        // its output back for 500 ms.
        return observable.concatMap(new HabemusStreamOperator(this, 12))
                .delay(500, TimeUnit.MILLISECONDS);
    }
}
