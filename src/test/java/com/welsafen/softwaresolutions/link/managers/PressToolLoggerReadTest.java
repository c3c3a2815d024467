package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import app.ble.uuid.VendorUuidsA;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** A PT10 press tool's logger entries, read by id through the manager the app builds for the tool. */
@RunWith(RobolectricTestRunner.class)
public class PressToolLoggerReadTest {

    /** The tool's answer to a written request: a logger header with 9 entries, or the entry asked for by id. */
    private static byte[] answer(byte[] request) {
        int entry = 0;
        int i = 2;
        while (i < request.length && request[i] != 0x1a) {
            if (request[i] == 0x10) entry = request[i + 1];
            i += 2;
        }
        return request[i + 2] == 0x52
                ? new byte[] {0x12, 4, 0x52, 2, 0x10, 9}
                : new byte[] {0x12, 4, 0x62, 2, 0x08, (byte) entry};
    }

    @Test
    public void readsTheNewestEntryThenEachEntryBelowItDownToTheEndId() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        ConnectedToolModel model = new ConnectedToolModel();
        model.setAdvertisedBluetoothModelId(RegisteredBLEPressTool.RP_350_BLUETOOTH_ADVERTISED_ID);
        model.setBluetoothCompanyId("04DF");
        RegisteredBLEPressTool tool = new RegisteredBLEPressTool();
        tool.setConnectedToolModel(model);
        ToolboxApplication.toolHelper = null;
        PressToolCommunicationManager2 manager = (PressToolCommunicationManager2)
                ((PressToolSyncManager2) ((dagger.internal.b_2<?>) ToolboxApplication.getToolHelper(tool).f).get()).communicationManager;

        // The tool: connected, its vendor service answering each request written to A101 on A102.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(VendorUuidsA.vendorUuidA100), 0);
        BluetoothGattCharacteristic request = new BluetoothGattCharacteristic(UUID.fromString(VendorUuidsA.vendorUuidA101), 8, 16);
        service.addCharacteristic(request);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(VendorUuidsA.vendorUuidA102), 2, 1) {
            @Override
            public byte[] getValue() {
                return answer(request.getValue());
            }
        });
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(app.getSystemService(BluetoothManager.class)).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(device);
        shadowOf(gatt).setGattCallback(manager.connection.getCallback());
        shadowOf(gatt).addDiscoverableService(service);
        gatt.discoverServices();
        manager.connection.gatt = gatt;
        manager.connection.address = device.getAddress();
        manager.connection.setConnected(true);

        // Entries 7 down to 5: 4 is the end id, which the read leaves out.
        TestObserver<?> read = ((Observable<?>) manager.performCommand(
                BLEPressToolCommunicationManagerInterface$LoggerEntryType.FULL, 7, 4, tool)).test().awaitDone(20, TimeUnit.SECONDS);
        read.assertComplete();
        List<Integer> ids = new ArrayList<>();
        for (Object log : read.values()) {
            ids.add(((BLEPressToolTriggerLog) log).getLoggerEntryId());
        }
        assertEquals(List.of(7, 6, 5), ids);
    }
}
