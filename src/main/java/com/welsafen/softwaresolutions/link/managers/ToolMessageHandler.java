/*
 * Builds and sends press tool requests over Bluetooth LE and routes their results for one
 * PressToolCommunicationManager2, with the operation number choosing the role. With operation 1,
 * apply turns a ReadOperation into a request: it builds a protobuf DataAccess message, writes its
 * bytes to A101/A100, reads the reply from A102/A100 and maps it. Any other operation turns a
 * StatusUpdate into a pass over two flag parameters. accept forwards ErrorProvider results to
 * responseSubject, and b pushes a HabemusPlaceholder onto notificationSubject.
 */
package com.welsafen.softwaresolutions.link.managers;

import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;

import app.device.proto.BatteryStatus;
import app.device.proto.DataAccess;
import app.device.proto.DataAccessBuilder;
import app.device.proto.DataMessage;
import app.device.proto.IntValueMessage;
import app.device.proto.MemoryRequest;
import app.device.proto.MemoryRequestBuilder;
import app.device.proto.MemoryValue;
import app.device.proto.MemoryValueBuilder;
import app.device.proto.ParameterMessage;
import app.ble.uuid.VendorUuidsA;

import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.dal.remote.ListSupplier;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.StatusUpdate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class ToolMessageHandler implements i6.g, i6.o_2, h6.q_2 {
    public final PressToolCommunicationManager2 client;
    /**
     * accept uses 0 and any other value, apply uses 1 and any other value, and b ignores it.
     */
    public final int operation;

    public ToolMessageHandler(PressToolCommunicationManager2 client, int operation) {
        this.operation = operation;
        this.client = client;
    }

    @Override
    public void accept(Object o) {
        switch (this.operation) {
            case   0: {
                ReadOperation readOperation = (ReadOperation)o;
                PressToolCommunicationManager2 pressToolManagerImpl = this.client;
                pressToolManagerImpl.getClass();
                readOperation.toString();
                return;
            }
            default: {
                ErrorProvider throwableProvider = (ErrorProvider) o;
                // The value must be an ErrorProvider or the cast throws; subscribers of the
                // client's responseSubject receive it.
                this.client.responseSubject.onNext(throwableProvider);
                return;
            }
        }
    }

    @Override
    public Object apply(Object o) {
        int operation = this.operation;
        Object bytes;
        switch (operation) {
            case 1:
                ReadOperation readOperation = (ReadOperation)o;
                final PressToolCommunicationManager2 manager = this.client;
                BleConnection conneciton = manager.connection;

                if (readOperation instanceof AuthenticationData) {
                    Pt10PbMsg.AuthenticationEntry authentication = ((AuthenticationData)readOperation).authenticationEntry;
                    MemoryRequestBuilder memoryBuilder = MemoryRequest.newBuilder();
                    memoryBuilder.setEntry(0);
                    memoryBuilder.setCommand(Pt10PbMsg.MemoryCommand.MC_READ);

                    MemoryValueBuilder memBuilder = MemoryValue.newBuilder();
                    com.google.protobuf.e0_2 data = DataMessage.newBuilder();
                    memBuilder.c();
                    // The authentication field gets a DataMessage built with no fields set, and
                    // the request reads memory entry 0.
                    MemoryValue.setAuthentication((MemoryValue)memBuilder.d, (DataMessage)data.a());
                    memoryBuilder.setValue(memBuilder);

                    DataAccessBuilder messageBuilder = DataAccess.newBuilder();
                    messageBuilder.setMemoryAccess(memoryBuilder);

                    bytes = conneciton.writeCharacteristic(VendorUuidsA.vendorUuidA101, VendorUuidsA.vendorUuidA100, ((DataAccess)messageBuilder.a()).b());

                    // concat subscribes to the reply read only after the write completes, so the
                    // request goes out before the reply is awaited. The first reply passes through
                    // AesEncryptor with the session token, then DialogClickListener with the
                    // authentication entry. onErrorReturn turns a 10-second timeout or any other
                    // error into a value through PressToolFunctionAdapter(5) instead of an error.
                    io.reactivex.rxjava3.core.Observable observable = io.reactivex.rxjava3.core.Observable.concat(((io.reactivex.rxjava3.core.Observable)bytes), manager.requestWithTimeout(VendorUuidsA.vendorUuidA102, VendorUuidsA.vendorUuidA100)).map(new PressToolFunctionAdapter(3)).take(1L).flatMap(new AesEncryptor(((AuthenticationData)readOperation).sessionToken, 7)).flatMap(new DialogClickListener(manager, authentication, 13)).take(1L).map(new PressToolFunctionAdapter(4)).timeout(10L, TimeUnit.SECONDS).onErrorReturn(new PressToolFunctionAdapter(5));
                    return observable;
                } else if (readOperation instanceof ParameterReadOperation) {

                    // Parameter reads go through the client's readParameterValue with the same
                    // 10-second limit, and PressToolFunctionAdapter(7) turns errors into a value.
                    io.reactivex.rxjava3.core.Observable observable = manager.readParameterValue(((ParameterReadOperation)readOperation).parameter).map(new PressToolFunctionAdapter(6)).timeout(10L, TimeUnit.SECONDS).onErrorReturn(new PressToolFunctionAdapter(7));
                    return observable;
                } else if (readOperation instanceof HabemusPlaceholder) {
                    BatteryStatus statusUpdate = (BatteryStatus) BatteryStatus.newBuilder().a();

                    MemoryValueBuilder memoryBuilder = MemoryValue.newBuilder();

                    memoryBuilder.c();
                    // Same request shape as the authentication read, but with an empty
                    // BatteryStatus in the status update field.
                    MemoryValue.setStatusUpdate((MemoryValue)memoryBuilder.d, statusUpdate);
                    MemoryRequestBuilder messageBuilder = MemoryRequest.newBuilder();

                    messageBuilder.setCommand(Pt10PbMsg.MemoryCommand.MC_READ);

                    messageBuilder.setEntry(0);
                    messageBuilder.setValue(memoryBuilder);

                    DataAccessBuilder builder = DataAccess.newBuilder();
                    builder.setMemoryAccess(messageBuilder);

                    bytes = conneciton.writeCharacteristic(VendorUuidsA.vendorUuidA101, VendorUuidsA.vendorUuidA100, ((DataAccess)builder.a()).b())
                            ;

                    // The first reply is mapped by PredicateFactory and passed to
                    // ToolMessageHandler with operation 4. That apply takes its default branch and
                    // casts the input to StatusUpdate, so the mapping must produce one. This
                    // branch has no onErrorReturn, so a timeout ends the stream with an error.
                    return io.reactivex.rxjava3.core.Observable.concat(((io.reactivex.rxjava3.core.Observable)bytes), manager.requestWithTimeout(VendorUuidsA.vendorUuidA102, VendorUuidsA.vendorUuidA100)).map(new PredicateFactory(manager)).take(1L).concatMap(new ToolMessageHandler(manager, 4)).timeout(10L, TimeUnit.SECONDS);

                }   else if (readOperation instanceof ParameterRead) {
                    BLEPressToolParameter parameter = ((ParameterRead)readOperation).parameter;

                    com.google.protobuf.e0_2 intValueBuilder = IntValueMessage.newBuilder();

                    // parseInt throws NumberFormatException for null or non-numeric text,
                    // synchronously inside apply before any Observable exists; for example "42" is
                    // sent as the int option value 42.
                    int parameterIntValue = Integer.parseInt(parameter.getStringValue());

                    intValueBuilder.c();
                    IntValueMessage.setValue((IntValueMessage)intValueBuilder.d, parameterIntValue);
                    com.google.protobuf.e0_2 parameterMessageBuilder = ParameterMessage.newBuilder();

                    // The message is a PC_WRITE parameter command whose id is the parameter's
                    // request code.
                    Pt10PbMsg.ParameterCommand command = Pt10PbMsg.ParameterCommand.PC_WRITE;
                    parameterMessageBuilder.c();
                    ParameterMessage.setCommand((ParameterMessage)parameterMessageBuilder.d, command);

                    int numericalId = parameter.getRequestCode();

                    parameterMessageBuilder.c();
                    ParameterMessage.setId((ParameterMessage)parameterMessageBuilder.d, numericalId);
                    parameterMessageBuilder.c();
                    ParameterMessage.setAsOption((ParameterMessage)parameterMessageBuilder.d, (IntValueMessage)intValueBuilder.a());
                    ParameterMessage parameterMessage = (ParameterMessage)parameterMessageBuilder.a();
                    com.google.protobuf.e0_2 dataBuilder = DataAccess.newBuilder();

                    dataBuilder.c();
                    DataAccess.setParameterAccess((DataAccess)dataBuilder.d, parameterMessage);
                    byte[] data = ((DataAccess)dataBuilder.a()).b();
                    bytes = conneciton.writeCharacteristic(VendorUuidsA.vendorUuidA101, VendorUuidsA.vendorUuidA100, data);
                    // PressToolDecoder decodes the reply for this parameter. As in the status
                    // read, a timeout is not turned into a value.
                    return io.reactivex.rxjava3.core.Observable.concat(((io.reactivex.rxjava3.core.Observable)bytes), manager.requestWithTimeout(VendorUuidsA.vendorUuidA102, VendorUuidsA.vendorUuidA100)).map(new PressToolDecoder(manager, parameter)).take(1L).map(new PressToolFunctionAdapter(8)).timeout(10L, TimeUnit.SECONDS);
                } else  {
                    // Any other ReadOperation yields an Observable that completes at once with no
                    // items.
                    return io.reactivex.rxjava3.core.Observable.empty().cast(ErrorProvider.class);
                }

            default: {


                StatusUpdate statusUpdate = (StatusUpdate) o;
                PressToolCommunicationManager2 client = this.client;
                ArrayList result = new ArrayList();
                ArrayList parameters =  new ArrayList();
                BLEPressToolParameter controlFlagsParam = new BLEPressToolParameter("ControlFlags", 49, null, null);
                parameters.add(controlFlagsParam);
                BLEPressToolParameter errorFlagsParam = new BLEPressToolParameter("ErrorFlags", 48, null, null);
                // concatMap passes the two parameters through FragmentActionHandler one at a time
                // in list order. The results are collected into one list and combined with the
                // status update by DialogClickListener, and toObservable emits that single result
                // after both complete.
                parameters.add(errorFlagsParam);

                return io.reactivex.rxjava3.core.Observable.fromIterable(parameters).concatMap(new FragmentActionHandler(client, 16)).collect(new ListSupplier(0), new PredicateFactory(24)).map(new DialogClickListener(client, statusUpdate, 14)).toObservable();
            }
        }
    }

    @Override
    public void b(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        HabemusPlaceholder habemusPlaceholder = new HabemusPlaceholder();

        // Subscribers of notificationSubject get the placeholder; the emitter itself completes
        // without any item.
        this.client.notificationSubject.onNext(habemusPlaceholder);
        emitter.onComplete();

    }



}
