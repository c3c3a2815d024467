/*
 * Exchanges protobuf requests and replies with a pressing tool over BLE. readToolMemory,
 * readParameterValue, readMemoryById and sendMemoryCommand each build a DataAccess message, write
 * its bytes through connection and then listen on a notification source with a ten-second timeout,
 * keeping only the first item. writeParameter, requestParameter, authenticate and
 * readAllParameters instead merge a sending observable with a waiter on responseSubject that takes
 * the first reply passing its filter. performCommand chains readToolMemory through two further
 * concatMap steps. connect, cancel, readMemoryBlock and reset return empty observables.
 */
package com.welsafen.softwaresolutions.link.managers;

import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;

import com.google.protobuf.InvalidProtocolBufferException;
import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.BLEToolParameter;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import communication.CommunicationManager;
import app.device.proto.CommandRequest2;
import app.device.proto.DataAccess;
import app.device.proto.DataAccessBuilder;
import app.device.proto.EntryLimits;
import app.device.proto.MemoryRequest;
import app.device.proto.MemoryRequestBuilder;
import app.device.proto.MemoryValue;
import app.device.proto.MemoryValueBuilder;
import app.device.proto.MotorRunRecord2;
import app.device.proto.ParameterMessage;
import app.device.proto.ToolData2;
import app.ble.uuid.VendorUuidsA;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages BLE communication with pressing tools.
 */
public final class PressToolCommunicationManager2 implements CommunicationManager {

    /**
     * The link used for every characteristic write and subscription in the direct read paths. It
     * must be set before any of those observables is subscribed.
     */
    public BleConnection connection;
    public io.reactivex.rxjava3.subjects.f_2 notificationSubject;
    /**
     * Incoming replies that the merged operations filter. Each waiter keeps one matching reply and
     * then completes.
     */
    public io.reactivex.rxjava3.subjects.f_2 responseSubject;
    public AtomicBoolean ready;
    public AtomicBoolean authenticated;

    /**
     * Converts a protobuf response into a BLEPressToolParameter carrying the read value.
     */
    public static BLEPressToolParameter applyResponse(byte[] response, BLEPressToolParameter parameter) {
        // Returns a new object rather than the input. Only the name and the request code are
        // copied, so other fields of the input are not carried over.
        BLEPressToolParameter result = new BLEPressToolParameter();
        result.setName(parameter.getName());
        result.setRequestCode(parameter.getRequestCode());

        // A parse failure is printed and swallowed. The caller then gets the result with only its
        // name and request code set, and no exception.
        try {
            ToolData2 toolData = ToolData2.fromBytes(response);

            // Only a PARAMETER_VALUE payload sets a value. Any other payload case, or an inner
            // case not listed, leaves the value type and string at the new object's defaults.
            switch (toolData.getPayloadCase()) {
                case PARAMETER_VALUE:
                    switch (toolData.getParameterValue().getPayloadCase()) {
                        // Both integer cases store decimal text under the same data type code. For
                        // example, a uint32 of 42 becomes "42".
                        case AS_UINT32:
                            int intResponse = toolData.getParameterValue().getAsUint32().getValue();
                            result.setValueDataType(4);
                            result.setStringValue(Integer.toString(intResponse));
                            break;
                        case AS_SINT32:
                            int intResponse2 = toolData.getParameterValue().getAsSint32().getValue();
                            result.setValueDataType(4);
                            result.setStringValue(Integer.toString(intResponse2));
                            break;
                        // Float.toString gives text such as "1.5" for 1.5f.
                        case AS_FLOAT:
                            float floatResponse = toolData.getParameterValue().getAsFloat().getValue();
                            result.setValueDataType(6);
                            result.setStringValue(Float.toString(floatResponse));
                            break;
                        case AS_OPTION:
                            int optionResponse = toolData.getParameterValue().getAsOption().getOptionId();
                            result.setValueDataType(6);
                            result.setStringValue(Integer.toString(optionResponse));
                            break;
                    }
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @return Always an empty observable.
     */
    @Override
    public final io.reactivex.rxjava3.core.Observable connect(BLETool tool) {
        // Completes without emitting, so anything concatenated after it starts at once.
        return io.reactivex.rxjava3.core.Observable.empty();
    }

    /**
     * @return An observable that writes the parameter to the pressing tool.
     *
     * Includes an observable on this.responseSubject that waits for the tool's reply.
     */
    @Override
    public final io.reactivex.rxjava3.core.Observable writeParameter(BLEPressToolParameter parameter) {
        // merge subscribes to this sender first and then to the reply waiter, and both run side by
        // side.
        io.reactivex.rxjava3.core.Observable op = io.reactivex.rxjava3.core.Observable.create(new PressToolDecoder(this, parameter));

        // Wait for the tool's reply on the response subject.
        io.reactivex.rxjava3.core.Observable wait = this.responseSubject
                .filter(new PredicateFactory(27))
                .take(1)
                .flatMap(new PredicateFactory(28))
                .doOnSubscribe(new PressToolParameterMapper(parameter));

        // The merged stream completes only after both the sender and the one-reply waiter have
        // completed. An error from either one ends the stream.
        return io.reactivex.rxjava3.core.Observable.merge(op, wait);
    }

    @Override
    public final io.reactivex.rxjava3.core.Observable cancel() {
        return io.reactivex.rxjava3.core.Observable.empty();
    }

    @Override
    public final io.reactivex.rxjava3.core.Observable readToolMemory(RegisteredBLEPressTool tool) {
        // Builds an MC_READ memory request for entry 0 whose value carries a default EntryLimits
        // as its logger header. The request is wrapped in DataAccess and then sent.
        MemoryValueBuilder memoryValueBuilder = MemoryValue.newBuilder();
        EntryLimits entryLimitsResponse = (EntryLimits) EntryLimits.newBuilder().a();
        // Copy the builder's message before setting a field on it.
        memoryValueBuilder.c();
        MemoryValue.setLoggerHeader((MemoryValue) memoryValueBuilder.d, entryLimitsResponse);

        MemoryRequestBuilder memoryRequestBuilder = MemoryRequest.newBuilder();
        memoryRequestBuilder.setEntry(0);
        memoryRequestBuilder.setCommand(Pt10PbMsg.MemoryCommand.MC_READ);
        memoryRequestBuilder.setValue(memoryValueBuilder);

        DataAccessBuilder dataAccessBuilder = DataAccess.newBuilder();
        dataAccessBuilder.setMemoryAccess(memoryRequestBuilder);

        // The byte array written to the tool as a single characteristic value.
        byte[] bytes = ((DataAccess) dataAccessBuilder.a()).b();
        // concat subscribes to the notification source only after the write observable completes.
        // The write therefore always finishes before listening starts, and requestWithTimeout adds
        // the ten-second limit.
        io.reactivex.rxjava3.core.Observable read = io.reactivex.rxjava3.core.Observable.concat(
                this.connection.writeCharacteristic(VendorUuidsA.vendorUuidA101, VendorUuidsA.vendorUuidA100, bytes),
                this.requestWithTimeout(VendorUuidsA.vendorUuidA102, VendorUuidsA.vendorUuidA100));

        // take(1) passes on only the first item of the concatenated stream and then disposes it,
        // which also ends the notification subscription.
        return read.map(new PredicateFactory(23)).take(1);
    }

    /**
     * @return An observable that returns the parameter data read from the tool.
     *
     * Includes an observable on this.responseSubject that waits for the tool's reply.
     */
    @Override
    public final io.reactivex.rxjava3.core.Observable requestParameter(BLEToolParameter parameter) {
        // Has the same shape as writeParameter: a sender merged with a one-reply waiter, each with
        // its own filter and mapping.
        io.reactivex.rxjava3.core.Observable op = io.reactivex.rxjava3.core.Observable.create(new DialogClickListener(this, parameter, 15));

        // Wait for the tool's reply on the response subject.
        io.reactivex.rxjava3.core.Observable wait = responseSubject
                .filter(new PressToolFunctionAdapter(9))
                .take(1)
                .flatMap(new PredicateFactory(22))
                .doOnSubscribe(new FragmentActionHandler(parameter, 26));

        return io.reactivex.rxjava3.core.Observable.merge(op, wait);
    }

    @Override
    public final io.reactivex.rxjava3.core.Observable performCommand(BLEPressToolCommunicationManagerInterface$LoggerEntryType type, int i, int j, RegisteredBLEPressTool tool) {
        // readToolMemory emits at most one item, so the first concatMap step runs at most once per
        // subscription. An error or timeout in the memory read ends the chain before either step
        // runs.
        io.reactivex.rxjava3.core.Observable memoryReq = this.readToolMemory(tool);
        // concatMap waits for each inner stream to complete before it starts the next one, so the
        // steps never overlap.
        io.reactivex.rxjava3.core.Observable read = memoryReq
                .concatMap(new androidx.compose.foundation.lazy.layout.q0_2(this, i, tool, 3));

        // Each item from the previous step starts one inner stream here. These inner streams run
        // one after another, in arrival order.
        io.reactivex.rxjava3.core.Observable write = read
                .concatMap(new androidx.compose.ui.text.input.x_2(this, i, j, tool));

        return write;
    }

    /**
     * Includes an observable on this.responseSubject that will wait until the authentication
     * response has been received.
     */
    @Override
    public final io.reactivex.rxjava3.core.Observable authenticate(String s) {
        // The created source is given this manager, the AE_USER_ACCESS entry and the string s.
        io.reactivex.rxjava3.core.Observable op = io.reactivex.rxjava3.core.Observable.create(new com.google.firebase.crashlytics.internal.concurrency.a_2(this, 3, Pt10PbMsg.AuthenticationEntry.AE_USER_ACCESS, s));
        io.reactivex.rxjava3.core.Observable wait = this.responseSubject
                .filter(new PressToolFunctionAdapter(1))
                .take(1)
                .flatMap(new PressToolFunctionAdapter(2));

        // The waiter here has no timeout, unlike the direct reads that go through
        // requestWithTimeout.
        return io.reactivex.rxjava3.core.Observable.merge(op, wait);
    }

    /**
     * Includes an observable on this.responseSubject that waits for the first matching reply.
     */
    @Override
    public final io.reactivex.rxjava3.core.Observable readAllParameters() {
        io.reactivex.rxjava3.core.Observable op = io.reactivex.rxjava3.core.Observable.create(new ToolMessageHandler(this, 3));

        io.reactivex.rxjava3.core.Observable wait = this.responseSubject
                .filter(new PredicateFactory(29))
                .take(1)
                .flatMap(new PressToolFunctionAdapter(0));

        return io.reactivex.rxjava3.core.Observable.merge(op, wait);
    }

    @Override
    public final io.reactivex.rxjava3.core.Observable readMemoryBlock(int i) {
        return io.reactivex.rxjava3.core.Observable.empty();
    }

    @Override
    public final io.reactivex.rxjava3.core.Observable reset() {
        return io.reactivex.rxjava3.core.Observable.empty();
    }

    @Override
    public final void setReady(boolean value) {
        this.ready.set(value);
    }

    /**
     * Reads one parameter directly over the characteristics rather than through responseSubject.
     * It sends a PC_READ ParameterMessage carrying the parameter's request code inside DataAccess,
     * then maps the first item.
     */
    public final io.reactivex.rxjava3.core.Observable readParameterValue(BLEPressToolParameter parameter) {
        com.google.protobuf.e0_2 paramMsgBuilder = ParameterMessage.newBuilder();
        Pt10PbMsg.ParameterCommand command = Pt10PbMsg.ParameterCommand.PC_READ;
        paramMsgBuilder.c();
        ParameterMessage.setCommand((ParameterMessage) paramMsgBuilder.d, command);
        int requestCode = parameter.getRequestCode();
        paramMsgBuilder.c();
        ParameterMessage.setId((ParameterMessage) paramMsgBuilder.d, requestCode);

        ParameterMessage paramMsg = (ParameterMessage) paramMsgBuilder.a();

        DataAccessBuilder dataAccessBuilder = DataAccess.newBuilder();
        dataAccessBuilder.c();
        DataAccess.setParameterAccess((DataAccess) dataAccessBuilder.d, paramMsg);

        byte[] bytes = ((DataAccess) dataAccessBuilder.a()).b();
        io.reactivex.rxjava3.core.Observable read = io.reactivex.rxjava3.core.Observable.concat(
                this.connection.writeCharacteristic(VendorUuidsA.vendorUuidA101, VendorUuidsA.vendorUuidA100, bytes),
                this.requestWithTimeout(VendorUuidsA.vendorUuidA102, VendorUuidsA.vendorUuidA100));

        // Uses the same decoder class that writeParameter uses, here built with this parameter.
        return read.map(new PressToolDecoder(this, parameter)).take(1);
    }

    public final io.reactivex.rxjava3.core.Observable requestWithTimeout(String s, String t) {
        // Fails with a TimeoutException if no item arrives within ten seconds of subscribing, or
        // within ten seconds of the previous item. The second identifier is the same A100 value
        // that every write passes.
        return this.connection.subscribeCharacteristic(s, t).timeout(10, TimeUnit.SECONDS);
    }

    /**
     * Works like readToolMemory, but uses MC_READ_BY_ID for entry i and puts a default
     * MotorRunRecord2 in the value as its logger entry. The first item is mapped together with the
     * tool.
     */
    public final io.reactivex.rxjava3.core.Observable readMemoryById(int i, RegisteredBLEPressTool tool) {
        MemoryValueBuilder memoryValueBuilder = MemoryValue.newBuilder();
        com.google.protobuf.e0_2 motorRunRecordBuilder = MotorRunRecord2.newBuilder();
        memoryValueBuilder.c();
        MemoryValue.setLoggerEntry((MemoryValue) memoryValueBuilder.d, (MotorRunRecord2) motorRunRecordBuilder.a());

        MemoryRequestBuilder memoryRequestBuilder = MemoryRequest.newBuilder();
        memoryRequestBuilder.setEntry(i);
        memoryRequestBuilder.setCommand(Pt10PbMsg.MemoryCommand.MC_READ_BY_ID);
        memoryRequestBuilder.setValue(memoryValueBuilder);

        DataAccessBuilder dataAccessBuilder = DataAccess.newBuilder();
        dataAccessBuilder.setMemoryAccess(memoryRequestBuilder);

        byte[] bytes = ((DataAccess) dataAccessBuilder.a()).b();
        io.reactivex.rxjava3.core.Observable read = io.reactivex.rxjava3.core.Observable.concat(
                this.connection.writeCharacteristic(VendorUuidsA.vendorUuidA101, VendorUuidsA.vendorUuidA100, bytes),
                this.requestWithTimeout(VendorUuidsA.vendorUuidA102, VendorUuidsA.vendorUuidA100));

        return read.map(new DialogClickListener(this, tool, 16)).take(1);
    }

    /**
     * Sends the caller's memory command for entry 0, with a default CommandRequest2 as the logger
     * search value. The first item is then mapped.
     */
    public final io.reactivex.rxjava3.core.Observable sendMemoryCommand(Pt10PbMsg.MemoryCommand command) {
        MemoryValueBuilder memoryValueBuilder = MemoryValue.newBuilder();
        com.google.protobuf.e0_2 commandRequestBuilder = CommandRequest2.newBuilder();
        memoryValueBuilder.c();
        MemoryValue.setLoggerSearch((MemoryValue) memoryValueBuilder.d, (CommandRequest2) commandRequestBuilder.a());

        memoryValueBuilder.a();
        MemoryRequestBuilder memoryRequestBuilder = MemoryRequest.newBuilder();
        memoryRequestBuilder.setEntry(0);
        memoryRequestBuilder.setCommand(command);
        memoryRequestBuilder.setValue(memoryValueBuilder);

        DataAccessBuilder dataAccessBuilder = DataAccess.newBuilder();
        dataAccessBuilder.setMemoryAccess(memoryRequestBuilder);

        byte[] bytes = ((DataAccess) dataAccessBuilder.a()).b();
        io.reactivex.rxjava3.core.Observable read = io.reactivex.rxjava3.core.Observable.concat(
                this.connection.writeCharacteristic(VendorUuidsA.vendorUuidA101, VendorUuidsA.vendorUuidA100, bytes),
                this.requestWithTimeout(VendorUuidsA.vendorUuidA102, VendorUuidsA.vendorUuidA100));

        return read.map(new PredicateFactory(26)).take(1);
    }
}
