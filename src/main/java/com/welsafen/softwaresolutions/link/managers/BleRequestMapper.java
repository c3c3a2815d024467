/*
 * Maps press-tool BLE traffic for one PressToolSyncManager, and the mode given at construction
 * picks the behaviour. As a function, mode 1 reassembles numbered packets into one byte array.
 * Mode 3 turns a request wrapper into an Observable that reads, awaits a notification and writes
 * on the manager's BleConnection. Any other mode forwards a BLEToolParameter to requestParameter.
 * As a consumer, mode 0 only calls toString on the value, and other modes push the value into the
 * manager's responseSubject.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.BLEToolParameter;

import app.input.ToolUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Builds and handles the BLE requests and responses of a {@link PressToolSyncManager}; the mode selects the behaviour.
 */
public final class BleRequestMapper implements i6.g, i6.o_2, i6.p_2 {
    /**
     * Fixed at construction, so each instance serves a single role in accept and apply.
     */
    public final int mode;
    public final PressToolSyncManager manager;

    public BleRequestMapper(PressToolSyncManager settingsRepository, int i) {
        this.mode = i;
        this.manager = settingsRepository;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                CommunicationListener response = (CommunicationListener) obj;
                PressToolSyncManager bleService = this.manager;
                bleService.getClass();
                response.toString();
                break;
            default:
                bleService = this.manager;
                // A value that isn't an ErrorProvider fails this cast with ClassCastException.
                bleService.responseSubject.onNext((ErrorProvider) obj);
                break;
        }
    }

    @Override
    public final Object apply(Object obj) {
        try {
            io.reactivex.rxjava3.core.Observable empty;
            switch (this.mode) {
                case 1:
                    List<byte[]> rawData = (List<byte[]>) obj;
                    this.manager.getClass();
                    boolean indicesMatch = true;
                    // Each packet's first byte must equal its position in the list, so a list
                    // starting with a packet indexed 1 fails the whole batch.
                    for (int i = 0; i < rawData.size(); i++) {
                        if (i != rawData.get(i)[0]) {
                            indicesMatch = false;
                        }
                    }
                    if (indicesMatch) {
                        byte[] result = new byte[0];
                        // Drops the index byte of each packet and appends the rest, so {0,a,b}
                        // then {1,c} yields {a,b,c}, and an empty list yields an empty array.
                        for (byte[] packet : rawData) {
                            byte[] rawDataNoIndex = Arrays.copyOfRange(packet, 1, packet.length);
                            if (rawDataNoIndex != null) {
                                byte[] newResult = new byte[result.length + rawDataNoIndex.length];
                                System.arraycopy(result, 0, newResult, 0, result.length);
                                System.arraycopy(rawDataNoIndex, 0, newResult, result.length, rawDataNoIndex.length);
                                result = newResult;
                            } else {
                                result = new byte[0];
                            }
                        }
                        return result;
                    }
                    // The retry(5) in the ViewModelState branch reacts to this exception by
                    // resubscribing for a fresh set of packets.
                    throw new Exception("Index for byte array packages not matching. Retrying.. ");
                case 3:
                    CommunicationListener wrapper = (CommunicationListener) obj;
                    PressToolSyncManager bleService2 = this.manager;
                    bleService2.getClass();
                    BleConnection deviceConnection = bleService2.service;
                    // The wrapper's runtime type picks the request, and each chain takes one
                    // result, times out after 4 seconds and maps errors through onErrorReturn.
                    if (wrapper instanceof ToolPressEvent) {
                        BLEPressToolParameter pressToolParameter = ((ToolPressEvent) wrapper).parameter;
                        io.reactivex.rxjava3.core.Observable characteristicRead = deviceConnection.readCharacteristic("1b591600-1d5c-2948-ce8b-bf626b394318", "1b591612-1d5c-2948-ce8b-bf626b394318", true);
                        io.reactivex.rxjava3.core.Observable notification = bleService2.awaitNotification("1b591612-1d5c-2948-ce8b-bf626b394318");
                        int requestCode = pressToolParameter.getRequestCode();
                        // Request code is sent as a little-endian 16-bit value
                        ByteBuffer buffer = ByteBuffer.allocate(2);
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        // The cast keeps the low 16 bits, so request code 258 becomes the bytes
                        // {0x02, 0x01}.
                        buffer.putShort((short) requestCode);
                        // concat subscribes the merge only after the read completes, and merge
                        // subscribes the notification wait before the write, so the wait is in
                        // place when the write is issued.
                        empty = io.reactivex.rxjava3.core.Observable.concat(characteristicRead, io.reactivex.rxjava3.core.Observable.merge(notification, deviceConnection.writeCharacteristic("1b591611-1d5c-2948-ce8b-bf626b394318", "1b591600-1d5c-2948-ce8b-bf626b394318", buffer.array()))).map(new DialogClickListener(bleService2, pressToolParameter, 17)).take(1L).map(new PressToolFunctionAdapter(16)).timeout(4L, TimeUnit.SECONDS).onErrorReturn(new PressToolFunctionAdapter(17));
                    } else if (wrapper instanceof Counter) {
                        int criteria = ((Counter) wrapper).count;
                        // The id is stored while the chain is being built, before anything is
                        // sent, so it stays set even if the request later times out.
                        bleService2.lastLoggerEntryId = criteria;
                        byte[] header = ToolUtils.buildHeaderBytes(4, criteria);
                        empty = io.reactivex.rxjava3.core.Observable.concat(deviceConnection.readCharacteristic("1b591600-1d5c-2948-ce8b-bf626b394318", "1b591623-1d5c-2948-ce8b-bf626b394318", false), io.reactivex.rxjava3.core.Observable.merge(bleService2.awaitNotification("1b591622-1d5c-2948-ce8b-bf626b394318").take(1L), deviceConnection.writeCharacteristic("1b591621-1d5c-2948-ce8b-bf626b394318", "1b591600-1d5c-2948-ce8b-bf626b394318", header))).filter(new PressToolFunctionAdapter(22)).take(1L).map(new PressToolFunctionAdapter(20)).timeout(4L, TimeUnit.SECONDS).onErrorReturn(new PressToolFunctionAdapter(21));
                    } else if (wrapper instanceof ViewModelState) {
                        int entryId = ((ViewModelState) wrapper).state;
                        bleService2.lastLoggerEntryId = entryId;
                        byte[] header = ToolUtils.buildHeaderBytes(4, entryId);
                        // Notifications are grouped 11 at a time, and a mode-1 mapper reassembles
                        // each group. On an index mismatch, retry resubscribes the whole merged
                        // source, the write's Observable included, up to five times. The timeout
                        // sits after retry, so it bounds all attempts together.
                        empty = io.reactivex.rxjava3.core.Observable.merge(bleService2.awaitNotification("1b591623-1d5c-2948-ce8b-bf626b394318").buffer(11).map(new BleRequestMapper(bleService2, 1)), deviceConnection.writeCharacteristic("1b591621-1d5c-2948-ce8b-bf626b394318", "1b591600-1d5c-2948-ce8b-bf626b394318", header)).retry(5L).take(1L).map(new PressToolFunctionAdapter(20)).timeout(4L, TimeUnit.SECONDS).onErrorReturn(new PressToolFunctionAdapter(21));
                    } else {
                        // Any other wrapper type gives an Observable that completes without an
                        // item.
                        empty = io.reactivex.rxjava3.core.Observable.empty().cast(ErrorProvider.class);
                    }
                    return empty;
                default:
                    return this.manager.requestParameter((BLEToolParameter) obj);
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as the index mismatch above, leave apply unwrapped despite
            // its signature.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean test(Object obj) {
        this.manager.getClass();
        // A packet passes only when ToolUtils.readPacketType returns 3.
        return ToolUtils.readPacketType((byte[]) obj) == 3;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
