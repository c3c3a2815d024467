/*
 * Pushes one descriptor-write request for a device and service onto the BLE connection's operation
 * subject, using the enable flag fixed at construction, and completes the emitter straight away.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class DescriptorWriter implements h6.q_2 {
    public final BleConnection connection;
    public final String deviceAddress;
    public final String serviceUuid;
    public final boolean enable;

    public DescriptorWriter(BleConnection client, String deviceAddress, String serviceUuid, boolean enable) {
        this.connection = client;
        this.deviceAddress = deviceAddress;
        this.serviceUuid = serviceUuid;
        this.enable = enable;
    }

    @Override
    public final void b(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        BleDescriptorWriteRequest request = new BleDescriptorWriteRequest();
        request.deviceAddress = this.deviceAddress;
        request.serviceUuid = this.serviceUuid;
        // client characteristic configuration descriptor
        request.characteristicUuid = "00002902-0000-1000-8000-00805f9b34fb";
        request.enable = this.enable;
        // The emitter completes once the request has been pushed, not when the device answers, so
        // a subscriber learns nothing about the write's outcome from this emitter.
        connection.operationSubject.onNext(request);
        emitter.onComplete();
    }
}
