/*
 * Bundles many small RxJava callbacks into one class: it implements Function, Consumer, Predicate
 * and BiConsumer, and the kind given at construction picks the branch each method runs. Function
 * kinds unwrap HTTP and operation results into an Observable value or error, decode tool packets
 * and parse ToolData2 byte arrays. Predicate kinds test for the -1 value, for packet completeness
 * and for result types, and BiConsumer kinds append to a list. Some kinds can be chained: kind 20
 * wraps a Throwable into a ResultHolder, kind 15 accepts ResultHolders and kind 16 unwraps them.
 */
package com.welsafen.softwaresolutions.link.managers;

import Pt10PbMessage.Pt10PbMsg;

import app.binary.FileHeader;
import app.binary.Packet;
import app.binary.RangeInfo;

import com.google.protobuf.InvalidProtocolBufferException;
import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.CharacteristicNotification;
import com.welsafen.softwaresolutions.link.model.StatusUpdate;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.device.proto.BatteryStatus;
import app.device.proto.ToolData2;

public final class PredicateFactory implements Function, Consumer, Predicate, BiConsumer {

    /**
     * Fixed at construction; the value type passed to each method must match the type that
     * method's branch for this kind casts to.
     */
    public final int kind;

    public PredicateFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Always selects kind 25, the byte array to StatusUpdate parse; the reader argument is not
     * kept.
     */
    public PredicateFactory(PressToolCommunicationManager2 reader) {
        this.kind = 25;
    }

    @Override
    public void accept(Object o, Object element) {
        // Appends element to the list o. Kinds other than 7, 17 and 9 cast the element to
        // BLEPressToolParameter, so an element of any other type throws ClassCastException.
        List list = (List) o;
        switch (kind) {
            case 7:
                list.add((RangeInfo) element);
                return;
            case 17:
                list.add((Packet) element);
                return;
            case 9:
                list.add((BLEPressToolTriggerLog) element);
                return;
            default:
                list.add((BLEPressToolParameter) element);
        }
    }

    @Override
    public Object apply(Object o) throws InvalidProtocolBufferException {
        switch (kind) {
            case 0:
                HttpResult httpResult = (HttpResult) o;
                // Kinds 0 and 1 discard the HttpResult and return an Observable that completes
                // with no items.
                return Observable.empty();
            case 1:
                HttpResult result1 = (HttpResult) o;
                return Observable.empty();
            case 4:
                HttpResult dailyReport = (HttpResult) o;
                // On success kind 4 emits a fresh one-byte array instead of the body, so
                // downstream learns only about success or the error.
                if (dailyReport.error != null) {
                    return Observable.error(dailyReport.error);
                } else {
                    return Observable.just(new byte[1]);
                }
            case 2: {
                HttpResult result2 = (HttpResult) o;
                if (result2.error == null) {
                    // RxJava's just rejects null items, so a successful result with a null body
                    // throws NullPointerException here.
                    return Observable.just(result2.body);
                } else {
                    return Observable.error(result2.error);
                }
            }
            case 8: {
                ArrayList list = (ArrayList) o;
                return Observable.just(list);
            }
            case 16: {
                ManagerMarker2 result2 = (ManagerMarker2) o;
                // Kind 15's test passes only ResultHolder values, which is the type this cast
                // needs. Kind 20 builds such holders from errors, so a holder carrying an error
                // becomes an Observable error here.
                if (((ResultHolder) result2).error == null) {
                    return Observable.just(((ResultHolder) result2).result);
                } else {
                    return Observable.error(((ResultHolder) result2).error);
                }
            }
            case 18: {
                Packet firstPacket = (Packet) o;
                // A null format throws NullPointerException. Only a CounterData reply in NG16+RDAT
                // format is decoded, and its header's firstBlock field b is emitted; kind 21 runs
                // the same steps.
                if (firstPacket.format.equalsIgnoreCase("NG16+RDAT") && firstPacket.command == NG2016Commands.CounterData) {
                    FileHeader header = FileHeader.fromBytes(firstPacket.extractPayload());
                    return Observable.just(header.firstBlock.b);
                }
                return androidx.lifecycle.f1_2.q("Failed to read Counter Data");
            }
            case 19: {
                Observable<Boolean> result;
                Packet packet = (Packet) o;
                if (packet.format.equals("NG16+SELU")) {
                    // The payload is read as US-ASCII and must equal OK exactly. For example, the
                    // bytes O, K and a trailing zero byte give false.
                    result = Observable.just(new String(packet.extractPayload(), StandardCharsets.US_ASCII).equals("OK"));
                } else {
                    result = androidx.lifecycle.f1_2.q("Something went wrong");
                }
                return result;
            }
            case 20: {
                Throwable error = (Throwable) o;
                // Wraps the error so it can travel as a normal item; kind 16 later turns it back
                // into an Observable error.
                ResultHolder holder = new ResultHolder();
                holder.error = error;
                return holder;
            }
            case 21: {
                Packet firstPacket = (Packet) o;
                if (firstPacket.format.equalsIgnoreCase("NG16+RDAT") && firstPacket.command == NG2016Commands.CounterData) {
                    FileHeader header = FileHeader.fromBytes(firstPacket.extractPayload());
                    return Observable.just(header.firstBlock.b);
                }
                return androidx.lifecycle.f1_2.q("Failed to read Counter Data");
            }
            case 22: {
                ErrorProvider toolParameterResult = (ErrorProvider) o;
                // Same unwrapping as the default kind, but the success form is read as a
                // ToolParameterResult.
                if (toolParameterResult.getError() != null) {
                    return Observable.error(toolParameterResult.getError());
                } else {
                    return Observable.just(((ToolParameterResult) toolParameterResult).parameter);
                }
            }
            case 14: {
                CharacteristicNotification characteristicNotification = (CharacteristicNotification) o;
                return characteristicNotification.getValue();
            }
            case 23: {
                byte[] data = (byte[]) o;
                // A parse failure throws InvalidProtocolBufferException out of apply, and an
                // RxJava operator delivers it as an error. Kind 26 behaves the same way.
                ToolData2 toolData = ToolData2.fromBytes(data);
                return toolData.getMemoryValue().getLoggerHeader().getEntryCount();
            }
            case 25: {
                byte[] respMessage = (byte[]) o;
                // Starts from a default StatusUpdate and returns it unchanged when parsing fails
                // or the message is not a memory value carrying a status update. Parse errors are
                // printed, not thrown.
                StatusUpdate update = new StatusUpdate();
                try {
                    ToolData2 readData = ToolData2.fromBytes(respMessage);
                    switch (readData.getPayloadCase()) {
                        case MEMORY_VALUE:
                            if (readData.getMemoryValue().getPayloadCase() == Pt10PbMsg.MemoryValue.PayloadCase.STATUS_UPDATE) {
                                BatteryStatus status = readData.getMemoryValue().getStatusUpdate();
                                status.validateErrorFlags();
                                status.validateControlFlags();
                                update.setCyclesTillService(status.getCycleCountTillService());
                                update.setBatteryVoltage(status.getBatteryVoltage());
                                update.setBatteryTemperature(status.getToolTemperature());
                                update.setTotalCyclesCount(status.getCycleCountTotal());
                            }
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return update;
            }
            case 26: {
                byte[] data = (byte[]) o;
                ToolData2 toolData = ToolData2.fromBytes(data);
                return toolData.getMemoryValue().getLoggerSearch().getId();
            }
            // Any kind not listed above expects an ErrorProvider whose success form is a
            // ParameterReadResult. Any other success type throws ClassCastException.
            default: {
                ErrorProvider errorSource = (ErrorProvider) o;
                if (errorSource.getError() != null) {
                    return Observable.error(errorSource.getError());
                } else {
                    return Observable.just(((ParameterReadResult) errorSource).parameter);
                }
            }
        }
    }

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 5:
                // Kinds 5, 6, 10 and 11 all treat -1 as the no-result value; a null Integer throws
                // NullPointerException on unboxing.
                return ((Integer) o) != -1;
            case 6:
                return ((Integer) o) != -1;
            case 10:
                return ((Integer) o) != -1;
            case 11:
                return ((Integer) o) != -1;
            case 13: {
                boolean completePacket;
                Packet packet = (Packet) o;
                // NG16+R128 needs the complete flag and a sequence of at least 137, and NG16+HABT
                // always passes. NG16+SELU passes at a sequence of exactly 13 and otherwise falls
                // through to the general rule, which a null format also reaches. Example for the
                // general rule: a packet of length 20 needs the complete flag and a sequence of at
                // least 33.
                if ("NG16+R128".equals(packet.format)) {
                    completePacket = packet.complete && packet.sequence >= 137;
                } else if (packet.format != null && packet.format.equals("NG16+HABT")) {
                    completePacket = true;
                } else if (packet.format != null && packet.format.equals("NG16+SELU") && packet.sequence == 13) {
                    completePacket = true;
                } else {
                    completePacket = packet.complete && packet.sequence >= packet.length + 13;
                }
                return completePacket;
            }
            case 15:
                // isInstance returns false for null, so kinds 15, 27 and the default reject null
                // instead of throwing.
                return ResultHolder.class.isInstance((ManagerMarker2) o);
            case 27:
                return ParameterReadResult.class.isInstance((ErrorProvider) o);
            default:
                return StatusUpdateResult.class.isInstance((ErrorProvider) o);
        }
    }

    /**
     * Kind 3 expects a ManagerMarker and every other kind an ExecuteCommandOperation. A mismatched
     * value throws ClassCastException.
     */
    @Override
    public void accept(Object o) {
        switch (kind) {
            case 3:
                ManagerMarker marker = (ManagerMarker) o;
                marker.toString();
                return;
            default:
                ExecuteCommandOperation request = (ExecuteCommandOperation) o;
                request.toString();
                return;
        }
    }
}
