/*
 * Sets up Bluetooth LE scanning limited to three service UUIDs, then starts it with a scan mode
 * chosen from the caller's foreground or background mode. The constructor builds the filter list
 * once. The constructor never sets bleScanner, so it must be assigned before startScan can do
 * anything. Results go to the shared BleScanCallback, which is given this manager. The scanning
 * flag is set only after the platform start call returns.
 */
package adapters;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.GattConnectionErrorEmitter;

import java.util.ArrayList;

public final class BleScannerManager {
   public final BluetoothAdapter bluetoothAdapter;
   public final ToolboxApplication application;
   public GattConnectionErrorEmitter toolRegistry;
   public ScanSettings scanSettings;
   public BluetoothLeScanner bleScanner;
   public boolean scanning = false;
   public ArrayList scanFilters = new ArrayList<>();
   public final BleScanCallback scanCallback = new BleScanCallback(this);

   public BleScannerManager(BluetoothAdapter bluetoothAdapter, ToolboxApplication application) {
      this.application = application;
      this.bluetoothAdapter = bluetoothAdapter;
      // The first two filters pass a mask, so only the 16-bit short-UUID part of the advertised
      // service UUID has to match; the third filter has no mask and must match all 128 bits.
      ScanFilter fe20Filter = new ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString("0000fe20-0000-1000-8000-00805f9b34fb"),
            ParcelUuid.fromString("0000ffff-0000-0000-0000-000000000000")).build();
      ScanFilter fdeaFilter = new ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString("0000fdea-0000-1000-8000-00805f9b34fb"),
            ParcelUuid.fromString("0000ffff-0000-0000-0000-000000000000")).build();
      ScanFilter serviceFilter = new ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString("56420100-a454-11eb-bcbc-0242ac130002")).build();
      ArrayList filters = new ArrayList<>();
      filters.add(fe20Filter);
      filters.add(fdeaFilter);
      filters.add(serviceFilter);
      // Replaces the empty list made by the field initializer, so the list always holds these
      // three filters after construction.
      scanFilters = filters;
   }

   /**
    * Starts the LE scan with the tool filters: low latency in the foreground, low power in the
    * background. Results go to scanCallback. Without an LE scanner nothing starts.
    */
   public final void startScan(com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode mode) {
      if (bleScanner == null) {
         return;
      }
      // Settings are rebuilt on every call, so each start uses the mode passed that time rather
      // than an earlier one.
      scanSettings = new ScanSettings.Builder()
            .setScanMode(mode == com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode.FOREGROUND
                  ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_LOW_POWER)
            .build();
      bleScanner.startScan(scanFilters, scanSettings, scanCallback);
      scanning = true;
   }
}
