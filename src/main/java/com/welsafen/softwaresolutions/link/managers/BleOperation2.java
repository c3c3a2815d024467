/*
 * Runs one Bluetooth LE step on a shared BleConnection, picked by the operation number. b drives
 * an emitter: 0 checks that the adapter is on, 1 starts connecting to the stored address, and
 * other numbers hook the Bluetooth receiver and report recent devices. apply triggers service
 * discovery (2) or an MTU request (3), or otherwise runs a GATT write given as its input. accept
 * pushes 2 to the pending connection's emitter.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;
import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;

import java.util.concurrent.TimeUnit;

public final class BleOperation2 implements h6.q_2, i6.o_2, i6.g {
    public final int operation;
    public final BleConnection device;

    public BleOperation2(int operation, BleConnection bleDevice) {
        super();
        this.operation = operation;
        this.device = bleDevice;
    }

    @Override
    public void b(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        switch (operation) {
            case 0: {
                BluetoothAdapter bluetoothAdapter = this.device.bluetoothAdapter;
                // With the adapter on, this completes without items, so observeConnectionState's
                // concat goes on to the connect step (1). With it off or missing, 0 is emitted, a
                // GATT close is scheduled and the emitter is left open, so the connect step never
                // starts.
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    emitter.onComplete();
                    return;
                }
                this.device.scheduleGattClose();
                emitter.onNext(0);
                return;
            }
            case 1: {
                BleConnection bluetoothDevice = this.device;
                BluetoothAdapter bluetoothAdapter = bluetoothDevice.bluetoothAdapter;
                if (bluetoothAdapter != null) {
                    String deviceAddress = bluetoothDevice.address;
                    if (deviceAddress != null) {
                        try {
                            // An invalid address makes getRemoteDevice throw
                            // IllegalArgumentException. That case and a null device both end here
                            // with nothing emitted and the emitter left open.
                            if (bluetoothAdapter.getRemoteDevice(deviceAddress) == null) {
                                return;
                            }
                        }catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            return;
                        }
                        // 1 is emitted before the connect work is posted to the main looper. The
                        // cancellable makes disposing the subscription run SubscriptionCanceller
                        // on this connection.
                        emitter.onNext(1);
                        new Handler(bluetoothDevice.context.getMainLooper()).post(new androidx.activity.o_2(bluetoothDevice, emitter, 20));
                        emitter.setCancellable(new SubscriptionCanceller(bluetoothDevice));
                    }
                }
                return;
            }
            default: {
                BleConnection connection = this.device;
                connection.getClass();
                FragmentActionHandler scanHandler = new FragmentActionHandler(connection, 14);
                // Replaces any earlier receiver listener with this handler's onRetry, then emits
                // the recent devices once without completing; BleScanSource merges this into its
                // scan as operation 5.
                connection.getBluetoothReceiver().listener = scanHandler::onRetry;
                emitter.onNext(connection.getRecentDevices());
                return;
            }

        }

    }


    @Override
    public Object apply(Object it) {
        ManagerMarker operationRequest = null;
        switch (operation) {
            case 2: {
                this.device.gatt.discoverServices();
                // Starts discovery and returns the first value stateSubject delivers after
                // subscription, then completes.
                return this.device.stateSubject.take(1L);
            }
            case 3: {
                this.device.gatt.requestMtu(517);
                return this.device.disconnectSubject.take(1L);
            }
            default:
                // Anything that is neither BleDescriptorWriteRequest nor DescriptorWrite is cast
                // to CharacteristicWrite, which throws ClassCastException for any other type.
                operationRequest = (ManagerMarker) it;
                this.device.getClass();
                if (operationRequest instanceof BleDescriptorWriteRequest) {
                    BleDescriptorWriteRequest request = (BleDescriptorWriteRequest) operationRequest;


                    // merge subscribes to the filtered characteristicSubject before the Observable
                    // that starts the GATT operation, so a reply arriving right after the
                    // operation starts is already being watched for. A 5-second timeout or any
                    // other error is handed to ErrorToSubjectMapper with variant 0.
                    return io.reactivex.rxjava3.core.Observable.merge(this.device.characteristicSubject.filter(new DelegatingCallback(request, 19)).take(1L).flatMap(new RemoteResponseMapper(29)), io.reactivex.rxjava3.core.Observable.create(new GattNotificationSubscriber(device, request.serviceUuid, request.enable, request.deviceAddress, request.characteristicUuid))).timeout(5L, TimeUnit.SECONDS).onErrorResumeNext(new ErrorToSubjectMapper(this.device, operationRequest, 0)).subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b);
                } else if (operationRequest instanceof DescriptorWrite) {
                    DescriptorWrite write = (DescriptorWrite) operationRequest;

                    // The descriptor write and the characteristic write below follow the same
                    // pattern, using filter variants 20 and 21 and error variants 1 and 2.
                    return io.reactivex.rxjava3.core.Observable.merge(device.characteristicSubject.filter(new DelegatingCallback(operationRequest, 20)).take(1L).flatMap(new PredicateFactory(0)), io.reactivex.rxjava3.core.Observable.create(new GattDescriptorWriter(this.device, write.serviceUuid, write.characteristicUuid, write.descriptorUuid, write.value, 1))).timeout(5L, TimeUnit.SECONDS).onErrorResumeNext(new ErrorToSubjectMapper(this.device, operationRequest, 1)).subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b);
                }  else {

                    return io.reactivex.rxjava3.core.Observable.merge(this.device.characteristicSubject.filter(new DelegatingCallback(operationRequest, 21)).take(1L).flatMap(new PredicateFactory(1)), io.reactivex.rxjava3.core.Observable.create(new GattWriteOnSubscribe(this.device, ((CharacteristicWrite)operationRequest).serviceUuid, ((CharacteristicWrite)operationRequest).characteristicUuid, ((CharacteristicWrite)operationRequest).value))).timeout(5L, TimeUnit.SECONDS).onErrorResumeNext(new ErrorToSubjectMapper(this.device, operationRequest, 2)).subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b);
                }
        }
    }


    @Override
    public void accept(Object throwable) {
        GattConnectionErrorEmitter errorEmitter = this.device.pendingConnection;
        errorEmitter.getClass();
        String.valueOf(2);

        errorEmitter.emitter
                .onNext((2));
    }




}
