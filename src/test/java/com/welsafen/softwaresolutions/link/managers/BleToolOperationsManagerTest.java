package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.genericTool.BleFirmwareVersion;
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bletools.GenericTool;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;

/** The firmware versions read, as a connected tool's details screen starts it, gives the tool's versions. */
@RunWith(RobolectricTestRunner.class)
public class BleToolOperationsManagerTest {

    @Test
    public void theFirmwareVersionsReadGivesEachVersionWithItsNumberAndName() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001");
        GenericTool cleaner = new GenericTool(5, "SN-0001");
        cleaner.cableLength = 75;
        cleaner.version("BLE-Application", 7, "2.1.0", "B", "DC-5").version("PAC-Application", 12, "3.4.0", "B", "DC-5");
        cleaner.inRange();
        TestHost.openToolDetails("75 ft");

        TestObserver<Object> read = ((Observable<Object>) ToolboxApplication.component.toolDataSourceProvider.get()
                .readFirmwareVersions("VERY_HIGH", BleOperationPriority.VERY_HIGH, null)).test();
        TestHost.idle(2000);
        List<String> versions = new ArrayList<>();
        for (Object version : (List<?>) read.values().get(0)) {
            BleFirmwareVersion firmware = (BleFirmwareVersion) version;
            versions.add(firmware.getCharacteristicName() + " " + firmware.getVersionNumber() + " " + firmware.getVersionName());
        }
        assertEquals(List.of("BLE-Application 7 2.1.0", "PAC-Application 12 3.4.0"), versions);
    }
}
