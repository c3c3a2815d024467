/*
 * Checks that reading firmware versions from a connected drain cleaner yields both versions it
 * holds. Each test first calls drainCleanerWithTwoVersions, which starts the providers, turns
 * Bluetooth on and registers the tool, and only then versionsReadFrom. That method brings the tool
 * in range, opens its details, subscribes to readFirmwareVersions and polls the app until a value
 * or the end arrives, formatting each version as name, number and version name. The second test
 * makes every descriptor answer after 100 ms to show the read still completes on a slow link.
 */
package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.genericTool.BleFirmwareVersion;
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bletools.GenericTool;
import bletools.Tool;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;

/** The firmware versions read, as a connected tool's details screen starts it, gives the tool's versions. */
@RunWith(RobolectricTestRunner.class)
public class BleToolOperationsManagerTest {

    @Test
    public void theFirmwareVersionsReadGivesEachVersionWithItsNumberAndName() throws Exception {
        GenericTool cleaner = drainCleanerWithTwoVersions();
        assertEquals(List.of("BLE-Application 7 2.1.0", "PAC-Application 12 3.4.0"), versionsReadFrom(cleaner));
    }

    @Test
    public void theFirmwareVersionsReadGivesEachVersionOfAToolThatTakesTwoConnectionIntervalsPerRead() throws Exception {
        GenericTool cleaner = drainCleanerWithTwoVersions();
        // As over a phone's link: each descriptor is answered 100 ms after it is asked, so the two versions take over a second.
        String[][] names = {{"2.1.0", "B", "DC-5"}, {"3.4.0", "B", "DC-5"}};
        for (int version = 0; version < 2; version++) {
            // Descriptor values in order 1 to 5 are the byte 1, the version number as a four-byte
            // little-endian int (7 gives 07 00 00 00, 12 gives 0C 00 00 00), then the three
            // strings in UTF-8, matching what version() was given.
            byte[][] values = {{1}, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(version == 0 ? 7 : 12).array(),
                    names[version][0].getBytes(StandardCharsets.UTF_8), names[version][1].getBytes(StandardCharsets.UTF_8),
                    names[version][2].getBytes(StandardCharsets.UTF_8)};
            for (int descriptor = 0; descriptor < 5; descriptor++) {
                // Service ids carry version+1 as two hex digits (56420401 for the first version,
                // 56420402 for the second) and characteristic ids run 5642ff01 to 5642ff05, so ten
                // delayed answers are set.
                cleaner.descriptor(String.format("564204%02x-a454-11eb-bcbc-0242ac130002", version + 1),
                        "5642ff0" + (descriptor + 1) + "-a454-11eb-bcbc-0242ac130002", afterTwoIntervals(values[descriptor]));
            }
        }
        assertEquals(List.of("BLE-Application 7 2.1.0", "PAC-Application 12 3.4.0"), versionsReadFrom(cleaner));
    }

    /** A registered drain cleaner of 75 ft cable holding two firmware versions. */
    private static GenericTool drainCleanerWithTwoVersions() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001");
        GenericTool cleaner = new GenericTool(5, "SN-0001");
        cleaner.cableLength = 75;
        cleaner.version("BLE-Application", 7, "2.1.0", "B", "DC-5").version("PAC-Application", 12, "3.4.0", "B", "DC-5");
        return cleaner;
    }

    /** Brings the tool in range, opens its details and reads its firmware versions as "name number version" lines. */
    private static List<String> versionsReadFrom(GenericTool cleaner) throws Exception {
        cleaner.inRange();
        TestHost.openToolDetails("75 ft");
        TestObserver<Object> read = ((Observable<Object>) ToolboxApplication.component.toolDataSourceProvider.get()
                .readFirmwareVersions("VERY_HIGH", BleOperationPriority.VERY_HIGH, null)).test();
        // Stops once a value arrives, the stream ends, or after 300 waits of 50 ms, about 15
        // seconds of app time.
        for (int waited = 0; waited < 300 && read.values().isEmpty() && !read.await(0, TimeUnit.MILLISECONDS); waited++) {
            TestHost.idle(50);
        }
        read.assertNoErrors();
        List<String> versions = new ArrayList<>();
        // Only the first emitted value is used; if none arrived, get(0) throws and the test fails.
        for (Object version : (List<?>) read.values().get(0)) {
            BleFirmwareVersion firmware = (BleFirmwareVersion) version;
            versions.add(firmware.getCharacteristicName() + " " + firmware.getVersionNumber() + " " + firmware.getVersionName());
        }
        return versions;
    }

    private static Tool.Read afterTwoIntervals(byte[] value) {
        // Each call sleeps 100 ms before answering; an interrupt is rethrown unchecked and fails
        // the read.
        return () -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return value;
        };
    }
}
