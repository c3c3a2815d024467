/*
 * Handles Bluetooth LE scan callbacks. When a scan fails, it reports a message through
 * manager.toolRegistry. If permissions allow, it then turns the default Bluetooth adapter off and
 * enables it again one second later. For each scan result seen while the adapter is on and
 * permissions are granted, it logs the device and reads a service id from the advertising bytes.
 * Only devices advertising one of three accepted ids are kept. Those devices are either refreshed
 * in place in bleManager.scannedDevices, under a lock on that list, or appended to it. Only an
 * append pushes the list to the emitter.
 */
package adapters

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.support.v4.media.session.h_2
import androidx.core.content.ContextCompat
import com.welsafen.softwaresolutions.link.model.BLEDevice
import java.util.Arrays
import java.util.Locale
import logging.BleLogger
import org.joda.time.DateTime

/**
 * The manager supplies the application context, the tool registry, and through that registry the
 * scanner, emitter and device list used below.
 */
class BleScanCallback(val manager: BleScannerManager) : ScanCallback() {

    /**
     * The failure message is always reported first; the adapter restart that follows depends on
     * permissions.
     */
    override fun onScanFailed(errorCode: Int) {
        when (errorCode) {
            SCAN_FAILED_ALREADY_STARTED -> manager.toolRegistry.failWithMessage("Scanning already started!")
            SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> manager.toolRegistry.failWithMessage("Scanning failed. Application registration failed.")
            SCAN_FAILED_INTERNAL_ERROR -> manager.toolRegistry.failWithMessage("Scanning failed. Internal error occured.")
            SCAN_FAILED_FEATURE_UNSUPPORTED -> manager.toolRegistry.failWithMessage("Scanning failed. Feature unsupported.")
            else -> manager.toolRegistry.failWithMessage("Scanning failed for some reason.")
        }
        val context = manager.application

        // On Android 12 (S) and later, both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted;
        // if either is missing, the method returns after reporting and leaves the adapter alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)) {
            return
        }
        // The adapter is fetched again for each call. The enable call is posted 1000 ms later on
        // the looper of the thread running this callback.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            BluetoothAdapter.getDefaultAdapter().disable()
            Handler().postDelayed({ BluetoothAdapter.getDefaultAdapter().enable() }, 1000)
        }
    }

    /**
     * A result is ignored when it is null, has no scan record, or arrives while the adapter is not
     * in STATE_ON.
     */
    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        result?.run {
            if (scanRecord != null) {
                if (BluetoothAdapter.getDefaultAdapter().state == BluetoothAdapter.STATE_ON) {
                    manager.toolRegistry.let {
                        val bytes = scanRecord!!.bytes
                        val scanContext = it.manager.context
                        val sdkInt = Build.VERSION.SDK_INT
                        // Below S this gate always passes; on S and later a result arriving
                        // without both permissions is dropped without any error.
                        if (sdkInt < Build.VERSION_CODES.S ||
                            ContextCompat.checkSelfPermission(scanContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(scanContext, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                            val message = "Device scanned MAC: " + device.address + " Name: " + device.name
                            Locale.getDefault()
                            // The advertising bytes are logged as a decimal array under the tag
                            // BLE-LOG.
                            BleLogger.log("BLE-LOG", message, "Advertising data: " + Arrays.toString(bytes))
                            val bleManager = it.manager
                            val emitter = it.emitter
                            val managerContext = bleManager.context
                            // This check uses bleManager.context; when it fails, the emitter
                            // receives an error instead of the result being dropped silently.
                            if (sdkInt >= Build.VERSION_CODES.S &&
                                (ContextCompat.checkSelfPermission(managerContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(managerContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)) {
                                emitter.onError(Exception("Bluetooth permission missing"))
                            } else {
                                // Service id from the advertising data, trying the AD types 7, 6, 2 and 3 in turn
                                var serviceId = h_2.v(bytes, 7)
                                if (serviceId.isNullOrEmpty()) {
                                    serviceId = h_2.v(bytes, 6)
                                }
                                if (serviceId.isNullOrEmpty()) {
                                    serviceId = h_2.v(bytes, 2)
                                }
                                // If none of the four AD types yields a value, serviceUuid is null
                                // or empty and the device is rejected below.
                                val serviceUuid = if (serviceId.isNullOrEmpty()) h_2.v(bytes, 3) else serviceId
                                // Matching ignores case and accepts two short hexadecimal ids and
                                // one full UUID string; any other service id is discarded without
                                // notice.
                                if (!serviceUuid.isNullOrEmpty() && (serviceUuid.equals("fdea", ignoreCase = true) ||
                                            serviceUuid.equals("fe20", ignoreCase = true) ||
                                            serviceUuid.equals("56420100-a454-11eb-bcbc-0242ac130002", ignoreCase = true))) {
                                    device.address
                                    val bleDevice = BLEDevice(device.address, DateTime.now(), bytes, device.name, serviceUuid)
                                    // The lock is the list object itself, so other code touching
                                    // scannedDevices has to synchronize on that same list to stay
                                    // consistent with this block.
                                    synchronized(bleManager.scannedDevices) {
                                        for (knownDevice in bleManager.scannedDevices) {
                                            // The existence check compares MAC addresses ignoring
                                            // case.
                                            if (!knownDevice.macAddress.equals(bleDevice.macAddress, ignoreCase = true)) {
                                                continue
                                            }
                                            val name = device.name
                                            for (storedDevice in bleManager.scannedDevices) {
                                                // The update loop compares addresses exactly, so it
                                                // only refreshes stored entries whose address has
                                                // the same letter case as the new scan.
                                                if (storedDevice.macAddress == bleDevice.macAddress) {
                                                    storedDevice.scanDateTime = DateTime.now()
                                                    // The advertised device name is stored as
                                                    // serialNumber, and the time and raw scan record are
                                                    // refreshed too.
                                                    storedDevice.serialNumber = name
                                                    storedDevice.scanRecord = bleDevice.scanRecord
                                                }
                                            }
                                            // Returning here means a rescan of a known device
                                            // never calls emitter.onNext; subscribers are notified
                                            // only when a new device is added.
                                            return
                                        }
                                        bleManager.scannedDevices.add(bleDevice)
                                        emitter.onNext(bleManager.scannedDevices)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
