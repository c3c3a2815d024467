/*
 * Turns requests and replies from a press tool into RxJava streams, with one shared class acting
 * as consumer, function, predicate and boolean supplier, and `type` picking the branch each call
 * runs. Every instance works on the same PressToolCommunicationManager and reads or changes its
 * busyCount, scanning, pendingCount, listAdapter, currentTool and statusSubject. Some branches
 * send a TagRecord, with or without retries, while case 2 runs a full write-and-wait exchange over
 * characteristics. Other branches parse a list of received packets into a DocumentInfo, an
 * ItemList or a status update. The remaining branches guard a single busy slot or poll the
 * scanning flag once a second before a parameter read. Case 18 stores listAdapter, and cases 3, 10
 * and 14 pass `manager.listAdapter.b()` into parsing, so the device data must be read before
 * those.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;
import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback;
import com.welsafen.softwaresolutions.link.model.HabemusStatusUpdate;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import io.reactivex.rxjava3.core.Observable;
import app.binary.DocumentInfo;
import app.binary.FileHeader;
import app.binary.ItemList;
import app.binary.ManagerEntry;
import app.binary.Packet;
import packets.PacketCodec;
import app.binary.ShortRecord;
import app.binary.TagRecord;
import app.binary.ProfileSettings;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.w1_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class HabemusStreamOperator implements i6.o_2, i6.g, i6.p_2, i6.e_2 {

    /**
     * Selects the branch used by accept, apply, getAsBoolean and test, so one instance plays
     * exactly one role in a chain.
     */
    public final int type;
    public final PressToolCommunicationManager manager;

    public HabemusStreamOperator(PressToolCommunicationManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public void accept(Object o) {
        switch (this.type) {
            default:
                ManagerMarker2 setting = (ManagerMarker2) o;
                this.manager.statusSubject.onNext(setting);
                return;
        }
    }

    @Override
    public Object apply(Object o) {
        Observable sendThenReceive;
        PressToolCommunicationManager manager = this.manager;
        switch (this.type) {
            case 0: {
                Packet pkt = (Packet) o;
                // Each packet passing through lowers pendingCount by one and is re-emitted
                // unchanged; case 2 uses this as its concatMap step.
                manager.pendingCount.decrementAndGet();
                return Observable.just(pkt);
            }
            case 1:
            case 5:
            case 6:
            case 9:
            case 16:
            case 17:
                // retry(3) resubscribes up to three more times after an error, so a failing send
                // is attempted at most four times.
                return manager.sendCommand((TagRecord) o).retry(3);
            case 2: {
                ExecuteCommandOperation req = (ExecuteCommandOperation) o;
                if (req instanceof ExecuteCommandOperation) {
                    TagRecord command = req.bluetoothCommand;
                    short bleSequence = command.flags;
                    // This Packet carries sequence 0 and the command's flags in its checksum
                    // field, and is handed to the reply mapping below.
                    Packet bleActionMapper = new Packet();
                    bleActionMapper.sequence = 0;
                    bleActionMapper.checksum = bleSequence;
                    // concat subscribes its parts in order, so the notification subscription is in
                    // place before the merge issues the write and no reply is missed; take(1)
                    // keeps the first reply that passes the filter, and onErrorReturn turns a
                    // timeout or other error into an emitted value instead of an error.
                    Objects.toString(command);
                    // Subscribe for responses, write the request and wait for the reply for up to five seconds.
                    sendThenReceive = Observable.concat(manager.decrementPending(), manager.subscribeCharacteristic("00000002-0000-1000-8000-008025000000"), Observable.merge(manager.communicator.readSubject.filter(new AesEncryptor("00000002-0000-1000-8000-008025000000", 1)).filter(new AesEncryptor("00000002-0000-1000-8000-008025000000", 6)).map(new PredicateFactory(14)), manager.communicator.writeCharacteristic("00000001-0000-1000-8000-008025000000", "0000fefb-0000-1000-8000-00805f9b34fb", packetToBytes(command.command, command.flags, command.code, command.index, command.mask)))).map(new DelegatingCallback(bleActionMapper, 25)).concatMap(new HabemusStreamOperator(manager, 0)).takeUntil(new PredicateFactory(13)).filter(new PredicateFactory(13)).take(1).map(new DelegatingCallback(req, 23)).timeout(5L, TimeUnit.SECONDS).onErrorReturn(new PredicateFactory(20));
                } else {
                    // Reached only when `o` is null, because the cast already rejects other
                    // classes; the result completes without emitting.
                    sendThenReceive = Observable.empty().cast(ManagerMarker2.class);
                }
                return sendThenReceive;
            }
            case 3: {
                List<Packet> recordList = (List) o;
                DocumentInfo docInfo = null;
                Iterator it = recordList.iterator();
                while (it.hasNext()) {
                    Packet p = (Packet) it.next();
                    // Only RDAT IPressData packets count; when several are present, the last one's
                    // parse wins.
                    if (p.format.equalsIgnoreCase("NG16+RDAT")) {
                        if (p.command == NG2016Commands.IPressData) {
                            byte[] payload = p.extractPayload();
                            docInfo = DocumentInfo.parseWithVersion(manager.listAdapter.b(), payload);
                        }
                    }
                }
                if (docInfo != null) {
                    String docTitle = docInfo.title;
                    // A null or blank title fails the read. A title such as "  AB12 " is stored as
                    // "AB12", while the emitted DocumentInfo keeps the untrimmed title.
                    if (docTitle != null && !docTitle.trim().isEmpty()) {
                        manager.currentTool.setSerialNumber(docInfo.title.trim());
                        return Observable.just(docInfo);
                    }
                }
                return f1_2.q("Failed to read serial number");
            }
            case 4: {
                TagRecord command = (TagRecord) o;
                AtomicInteger busyCount = manager.busyCount;
                // Busy gate: a count above zero is refused, otherwise the caller claims the slot
                // by raising the count from 0 to 1. Cases 15, 20 and 27 repeat the same check.
                if (busyCount.get() > 0) {
                    sendThenReceive = f1_2.q("Stream is busy, try again later.");
                } else {
                    busyCount.incrementAndGet();
                    sendThenReceive = Observable.just(command);
                }
                return sendThenReceive;
            }
            case 7: {
                Integer idCount = (Integer) o;
                // The count is capped at five: 8 yields indices 0..4 and 3 yields 0..2. Zero gives
                // an empty list, so nothing is emitted, and a negative value makes the ArrayList
                // constructor throw.
                int itLimit = Math.min(5, idCount.intValue());
                ArrayList arrayList = new ArrayList(itLimit);
                for (int i = 0; i < itLimit; i++) {
                    arrayList.add(Integer.valueOf(i));
                }
                // concatMap runs one index at a time, so the read for index 1 starts only after
                // the stream for index 0 completes.
                Observable parallel = Observable.fromIterable(arrayList).concatMap(new HabemusStreamOperator(manager, 19));
                return parallel;
            }
            case 10: {
                List<Packet> packets = (List) o;
                ArrayList<Object> mergedEntries = new ArrayList<>();
                DocumentInfo ngDocInfo = null;
                Iterator it = packets.iterator();
                while (it.hasNext()) {
                    Packet pkt = (Packet) it.next();
                    // One ManagerEntry is added per GetUserProfile packet, in list order;
                    // IPressData supplies only the count.
                    if (pkt.format.equalsIgnoreCase("NG16+RDAT")) {
                        if (pkt.command == NG2016Commands.IPressData) {
                            byte[] payload = pkt.extractPayload();
                            ngDocInfo = DocumentInfo.parseWithVersion(manager.listAdapter.b(), payload);
                        } else if (pkt.command == NG2016Commands.GetUserProfile) {
                            // Payload layout: a little-endian short code, 120 bytes of settings,
                            // then a 192-byte names block; a payload under 314 bytes throws
                            // BufferUnderflowException.
                            ByteBuffer buf = ByteBuffer.wrap(pkt.extractPayload());
                            buf.order(ByteOrder.LITTLE_ENDIAN);
                            ManagerEntry entry = new ManagerEntry();
                            entry.code = buf.getShort();
                            byte[] reserved = new byte[120];
                            // Reading the 120 bytes moves the buffer position to the start of the
                            // names block.
                            buf.get(reserved);
                            ProfileSettings.fromBytes(reserved);
                            DispatchingHandler info = new DispatchingHandler(25);
                            byte[] names = new byte[192];
                            buf.get(names);
                            ByteBuffer varBuf = ByteBuffer.wrap(names);
                            varBuf.order(ByteOrder.LITTLE_ENDIAN);
                            // The names block holds 32 ASCII bytes for the secondary name followed
                            // by 160 for the primary name, each normalised by LinkUtils.
                            byte[] temp = new byte[32];
                            varBuf.get(temp);
                            info.secondary = LinkUtils.normalizeText(new String(temp, StandardCharsets.US_ASCII));
                            byte[] temp2 = new byte[160];
                            varBuf.get(temp2);
                            info.primary = LinkUtils.normalizeText(new String(temp2, StandardCharsets.US_ASCII));
                            entry.manager = info;
                            mergedEntries.add(entry);
                        }
                    }
                }
                ItemList managerList = new ItemList();
                managerList.items = mergedEntries;
                // The count comes from displayMode of the last parsed IPressData document, not
                // from the number of entries.
                managerList.count = ngDocInfo.displayMode;
                return Observable.just(managerList);
            }
            case 12: {
                byte[] cmdBytes = (byte[]) o;
                // Writes the single byte -1 to the 00000003 characteristic of the fefb service.
                byte[] ack = {-1};
                return manager.communicator.writeCharacteristic("00000003-0000-1000-8000-008025000000", "0000fefb-0000-1000-8000-00805f9b34fb", ack);
            }
            case 13:
                // A single send with no retry, unlike types 1, 5, 6, 9, 16 and 17.
                return manager.sendCommand((TagRecord) o);
            case 14: {
                List<Packet> pvtList = (List) o;
                DocumentInfo extDoc = null;
                FileHeader pvtFh = null;
                ShortRecord fileSize = null;
                Iterator it = pvtList.iterator();
                // Each recognised packet overwrites the earlier value of its kind. Any of the
                // three results stays null if its packet is absent and is passed to the builder as
                // null.
                while (it.hasNext()) {
                    Packet pkt = (Packet) it.next();
                    if (pkt.format.equalsIgnoreCase("NG16+RDAT")) {
                        if (pkt.command == NG2016Commands.CounterData) {
                            pvtFh = FileHeader.fromBytes(pkt.extractPayload());
                        } else if (pkt.command == NG2016Commands.IPressData) {
                            byte[] payload = pkt.extractPayload();
                            extDoc = DocumentInfo.parseWithVersion(manager.listAdapter.b(), payload);
                        }
                    } else if (pkt.format.equalsIgnoreCase("NG16+HABT")) {
                        ByteBuffer buf = ByteBuffer.wrap(pkt.extractPayload());
                        buf.order(ByteOrder.LITTLE_ENDIAN);
                        fileSize = new ShortRecord();
                        // Only the first little-endian short of the HABT payload is read.
                        fileSize.value = buf.getShort();
                    }
                }
                return Observable.just(HabemusStatusUpdate.buildHabemusStatusUpdate(pvtFh, extDoc, fileSize));
            }
            case 15: {
                TagRecord command = (TagRecord) o;
                // The flag is set before the busy check, so scanning stays true even when the
                // check refuses the request.
                manager.scanning.set(true);
                AtomicInteger busyCount = manager.busyCount;
                if (busyCount.get() > 0) {
                    sendThenReceive = f1_2.q("Stream is busy, try again later.");
                } else {
                    busyCount.incrementAndGet();
                    sendThenReceive = Observable.just(command);
                }
                return sendThenReceive;
            }
            case 18: {
                List<Packet> pktList = (List) o;
                // Only the first R128 packet is used; the method returns from inside the loop.
                for (Packet pkt2 : pktList) {
                    if (!pkt2.format.equalsIgnoreCase("NG16+R128")) {
                        continue;
                    }
                    ByteBuffer buf = ByteBuffer.wrap(pkt2.extractPayload());
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    w1_2 block = new w1_2();
                    // Reads twelve bytes in all: fields a, b and e, one skipped byte, six padding
                    // bytes, then c and d.
                    block.a = buf.get();
                    block.b = buf.get();
                    block.e = buf.get();
                    buf.get();
                    byte[] pad = new byte[6];
                    buf.get(pad);
                    block.c = buf.get();
                    block.d = buf.get();
                    // Replaces the shared listAdapter that later IPressData parses pass as their
                    // version source.
                    manager.listAdapter = block;
                    manager.currentTool.setDataStructureVersion(block.b());
                    manager.currentTool.setFirmwareVersion(manager.listAdapter.c());
                    return Observable.just(manager.listAdapter.c());
                }
                // Reached when the list is empty or holds no R128 packet.
                return f1_2.q("Failed to read device data");
            }
            case 19: {
                Integer param = (Integer) o;
                TagRecord c2 = PacketCodec.toTagRecord(param);
                // Each round runs type 21 and repeats while scanning is true; filter 23 drops
                // rounds made while scanning. For example, with busyCount 1 and scanning true, a
                // round drops the count to 0, waits a second, regains it through type 20, and the
                // value is filtered out. Once scanning is false, the final round emits false and
                // ParameterReadRetry runs the read.
                return Observable.just(Boolean.valueOf(manager.scanning.get())).concatMap(new HabemusStreamOperator(manager, 21)).repeatUntil(new HabemusStreamOperator(manager, 22)).filter(new HabemusStreamOperator(manager, 23)).concatMap(new ParameterReadRetry(manager, c2, 1));
            }
            case 20: {
                // Same busy gate as type 4, but it accepts any value and passes it through
                // unchanged.
                Object command = o;
                AtomicInteger busyCount = manager.busyCount;
                if (busyCount.get() > 0) {
                    sendThenReceive = f1_2.q("Stream is busy, try again later.");
                } else {
                    busyCount.incrementAndGet();
                    sendThenReceive = Observable.just(command);
                }
                return sendThenReceive;
            }
            case 21: {
                Boolean stream = (Boolean) o;
                AtomicBoolean scanning = manager.scanning;
                // While scanning, the busy slot is released if exactly one holder exists, and the
                // poll waits one second. Once scanning stops, the slot is reclaimed if free.
                // busyCount only moves between 0 and 1 here.
                // The wait ends once the slot is taken back through the busy gate (type 20), as
                // the manager's other reads wait for it: the read that scans may still hold it.
                if (scanning.get()) {
                    AtomicInteger busyCount = manager.busyCount;
                    if (busyCount.get() == 1) {
                        busyCount.decrementAndGet();
                    }
                    // retry() has no limit and resubscribes from just(...), so each refusal by
                    // type 20 adds another one-second wait.
                    sendThenReceive = Observable.just(Boolean.valueOf(scanning.get())).delay(1L, TimeUnit.SECONDS).concatMap(new HabemusStreamOperator(manager, 20)).retry();
                } else {
                    AtomicInteger busyCount = manager.busyCount;
                    if (busyCount.get() == 0) {
                        busyCount.incrementAndGet();
                    }
                    // Emits false without delay, which lets type 22 end the repeat and filter 23
                    // pass the value.
                    sendThenReceive = Observable.just(Boolean.valueOf(scanning.get()));
                }
                return sendThenReceive;
            }
            case 24: {
                Integer someInt = (Integer) o;
                TagRecord c = PacketCodec.toTagRecord(someInt);
                // Same polling shape as type 19, but it uses the poll of type 25, the default
                // checks of types 26 and 28, and mode 2 for ParameterReadRetry.
                return Observable.just(Boolean.valueOf(manager.scanning.get())).concatMap(new HabemusStreamOperator(manager, 25)).repeatUntil(new HabemusStreamOperator(manager, 26)).filter(new HabemusStreamOperator(manager, 28)).concatMap(new ParameterReadRetry(manager, c, 2));
            }
            case 25: {
                Boolean state = (Boolean) o;
                AtomicBoolean scanning = manager.scanning;
                if (scanning.get()) {
                    AtomicInteger busyCount = manager.busyCount;
                    if (busyCount.get() == 1) {
                        busyCount.decrementAndGet();
                    }
                    // Unlike type 21, the slot is not regained after the wait; only a later round
                    // that finds scanning false takes it back.
                    sendThenReceive = Observable.just(Boolean.valueOf(scanning.get())).delay(1L, TimeUnit.SECONDS);
                } else {
                    AtomicInteger busyCount = manager.busyCount;
                    if (busyCount.get() == 0) {
                        busyCount.incrementAndGet();
                    }
                    sendThenReceive = Observable.just(Boolean.valueOf(scanning.get()));
                }
                return sendThenReceive;
            }
            case 27: {
                TagRecord command = (TagRecord) o;
                AtomicInteger busyCount = manager.busyCount;
                if (busyCount.get() > 0) {
                    sendThenReceive = f1_2.q("Stream is busy, try again later.");
                } else {
                    busyCount.incrementAndGet();
                    sendThenReceive = Observable.just(command);
                }
                return sendThenReceive;
            }
            default:
                // Types with no case of their own, such as 8, send with up to three retries, like
                // types 1 and 5.
                return manager.sendCommand((TagRecord) o).retry(3);
        }
    }

    // Frame layout: ASCII header, little-endian payload length, payload, checksum of the payload.
    private static byte[] packetToBytes(NG2016Commands command, short flags, String code, int length, Byte mask) {
        if (mask == null) {
            ByteBuffer frame = ByteBuffer.allocate(length);
            frame.order(ByteOrder.LITTLE_ENDIAN);
            frame.put(code.getBytes(StandardCharsets.US_ASCII));
            switch (code) {
                case "NG16+HABT":
                    // A HABT or RDAT code paired with a command not listed here leaves only the
                    // ASCII header in the frame.
                    if (command == NG2016Commands.HABEMUS_TEST) {
                        frame.putShort((short) 2);
                        ByteBuffer payload = ByteBuffer.allocate(3);
                        payload.order(ByteOrder.LITTLE_ENDIAN);
                        payload.put(PacketCodec.commandByte(command));
                        payload.putShort(flags);
                        appendPayload(frame, payload.array());
                    }
                    break;
                case "NG16+R128": {
                    // With code "NG16+R128" the frame holds the 9 header bytes, a length short of
                    // 2, one command byte and its checksum.
                    frame.putShort((short) 2);
                    ByteBuffer payload = ByteBuffer.allocate(1);
                    payload.order(ByteOrder.LITTLE_ENDIAN);
                    payload.put(PacketCodec.commandByte(command));
                    appendPayload(frame, payload.array());
                    break;
                }
                case "NG16+RDAT":
                    if (command == NG2016Commands.IPressData
                            || command == NG2016Commands.CounterData
                            || command == NG2016Commands.HistoryData) {
                        frame.putShort((short) 4);
                        ByteBuffer payload = ByteBuffer.allocate(3);
                        payload.order(ByteOrder.LITTLE_ENDIAN);
                        payload.put(PacketCodec.commandByte(command));
                        payload.putShort(flags);
                        appendPayload(frame, payload.array());
                    }
                    break;
                default:
                    break;
            }
            return frame.array();
        }
        // A non-null mask replaces the command byte as the first payload byte.
        byte value = mask;
        ByteBuffer frame = ByteBuffer.allocate(length);
        frame.order(ByteOrder.LITTLE_ENDIAN);
        frame.put(code.getBytes(StandardCharsets.US_ASCII));
        switch (code) {
            case "NG16+SELU":
                if (command == NG2016Commands.SelectUserProfile) {
                    frame.putShort((short) 2);
                    ByteBuffer payload = ByteBuffer.allocate(1);
                    payload.order(ByteOrder.LITTLE_ENDIAN);
                    payload.put(value);
                    appendPayload(frame, payload.array());
                }
                // falls through to the user profile request
            case "NG16+RDAT":
                // Reached both for code RDAT and after the SELU branch, but it only writes when
                // the command is GetUserProfile.
                if (command == NG2016Commands.GetUserProfile) {
                    frame.putShort((short) 4);
                    ByteBuffer payload = ByteBuffer.allocate(3);
                    payload.order(ByteOrder.LITTLE_ENDIAN);
                    payload.put(value);
                    payload.putShort(flags);
                    appendPayload(frame, payload.array());
                }
                break;
            default:
                break;
        }
        return frame.array();
    }

    private static void appendPayload(ByteBuffer frame, byte[] payload) {
        frame.put(payload);
        // The checksum covers the payload bytes only, not the header or the length field.
        frame.put(PacketCodec.checksum(payload));
    }

    @Override
    public boolean getAsBoolean() {
        switch (this.type) {
            case 22:
                return !this.manager.scanning.get();
            default:
                return !this.manager.scanning.get();
        }
    }

    @Override
    public boolean test(Object o) {
        switch (this.type) {
            case 11:
                return this.manager.listAdapter != null;
            case 23:
                Boolean val = (Boolean) o;
                return !this.manager.scanning.get();
            default:
                Boolean val2 = (Boolean) o;
                return !this.manager.scanning.get();
        }
    }
}
