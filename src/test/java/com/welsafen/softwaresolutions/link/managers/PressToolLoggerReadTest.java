package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ble.uuid.VendorUuidsA;
import bletools.Tool;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;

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
    public void readsTheNewestEntryThenEachEntryBelowItDownToTheEndId() throws Exception {
        TestHost.bluetoothOn();
        ConnectedToolModel model = new ConnectedToolModel();
        model.setAdvertisedBluetoothModelId(RegisteredBLEPressTool.RP_350_BLUETOOTH_ADVERTISED_ID);
        model.setBluetoothCompanyId("04DF");
        RegisteredBLEPressTool tool = new RegisteredBLEPressTool();
        tool.setConnectedToolModel(model);
        ToolboxApplication.toolHelper = null;
        PressToolCommunicationManager2 manager = (PressToolCommunicationManager2)
                ((PressToolSyncManager2) ((dagger.internal.b_2<?>) ToolboxApplication.getToolHelper(tool).f).get()).communicationManager;

        // The tool: its vendor service answers each request written to A101 on A102; the manager's link connects to it.
        byte[][] request = new byte[1][];
        Tool pt10 = new Tool("00:11:22:33:44:55", "PT10-0001")
                .characteristic(VendorUuidsA.vendorUuidA100, VendorUuidsA.vendorUuidA101, null, value -> request[0] = value, false)
                .characteristic(VendorUuidsA.vendorUuidA100, VendorUuidsA.vendorUuidA102, () -> answer(request[0]), null, false)
                .inRange();
        manager.connection.address = pt10.address;
        TestObserver<Object> link = Observable.create(new BleOperation2(1, manager.connection)).test();
        TestHost.idle(3000);
        assertEquals(List.of(1, 2), link.values());

        // Entries 7 down to 5: 4 is the end id, which the read leaves out.
        TestObserver<?> read = ((Observable<?>) manager.performCommand(
                BLEPressToolCommunicationManagerInterface$LoggerEntryType.FULL, 7, 4, tool)).test();
        TestHost.idle(3000);
        read.assertComplete();
        List<Integer> ids = new ArrayList<>();
        for (Object log : read.values()) {
            ids.add(((BLEPressToolTriggerLog) log).getLoggerEntryId());
        }
        assertEquals(List.of(7, 6, 5), ids);
    }
}
