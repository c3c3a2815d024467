/*
 * Wraps one Android Bluetooth LE GATT connection and exposes its traffic as Rx streams.
 * Construction registers a receiver for adapter-state and location-provider changes. It also
 * starts one pipeline on operationSubject, which runs items one after another through concatMap
 * and resubscribes after an error through retry. The read, write and subscribe calls each merge
 * two sources: a one-item filter over characteristicSubject, and an Observable.create source built
 * with this instance. Their value is therefore the first characteristicSubject item that passes
 * the filter. The gatt, connected and address fields are shared with BleGattCallback and
 * closeGatt, and several methods check the Android 12 Bluetooth runtime permissions before using
 * the adapter or gatt.
 */
package com.welsafen.softwaresolutions.link.managers

import adapters.BleScannerManager
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import androidx.core.content.ContextCompat
import com.welsafen.softwaresolutions.link.broadcastReceiver.BluetoothAndLocationBroadcastReceiver
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper
import com.welsafen.softwaresolutions.link.interfaces.`BLEScanner$ScanMode`
import com.welsafen.softwaresolutions.link.model.BLEDevice
import com.welsafen.softwaresolutions.link.model.CharacteristicNotification
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.f_2
import java.util.UUID

/**
 * Lint's permission check is off for the whole class; closeGatt, setScanning, scheduleGattClose,
 * isDeviceConnected and disconnect do their own permission checks on API 31 and up.
 */
@SuppressLint("MissingPermission")
class BleConnection(
    @JvmField
    val context: Context,
    @JvmField
    val scannerHolder: BleScannerManager?
) {
    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * On Android 12 and later this changes nothing unless both BLUETOOTH_CONNECT and
         * BLUETOOTH_SCAN are granted. Otherwise it clears connected before closing, so
         * isDeviceConnected reports false afterwards even while the system still lists the link.
         * The gatt reference itself is kept, not set to null.
         */
        fun BleConnection.closeGatt() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val permissionGranted =
                    ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED
                val permissionDenied = permissionGranted.not()
                if (permissionDenied) return
            }
            connected = false
            gatt?.close()
        }
    }

    /**
     * Assigned outside this class; reading it before assignment throws
     * UninitializedPropertyAccessException, which getRecentDevicesSeen guards against and
     * getRecentDevices does not.
     */
    lateinit var scannedDevices: MutableList<BLEDevice>
    /**
     * Only one of the two conditions isDeviceConnected needs; closeGatt clears it, and
     * scheduleGattClose leaves it unchanged.
     */
    var connected = false
    @JvmField
    var scanMode: `BLEScanner$ScanMode`? = null
    @JvmField
    var address: String? = null
    @JvmField
    val stateSubject: f_2<Any> = f_2()
    @JvmField
    val disconnectSubject: f_2<Any> = f_2()
    @JvmField
    val characteristicSubject: f_2<HttpResult> = f_2()
    @JvmField
    val readSubject: f_2<CharacteristicNotification> = f_2()
    @JvmField
    val operationSubject: f_2<ManagerMarker> = f_2()

    val bluetoothReceiver = BluetoothAndLocationBroadcastReceiver()

    val callback = BleGattCallback(this)

    /**
     * Stops the scan using the last scanMode; it does nothing while scanMode is still null.
     */
    @JvmField
    val scanTimeoutListener: () -> (Unit) = {
        scanMode?.let { setScanning(false, it) }
    }

    val bluetoothManager: BluetoothManager? = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * BluetoothManager.getAdapter gives null on hardware without Bluetooth, so every user of this
     * field checks it first.
     */
    @JvmField
    val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter
    @JvmField
    var gatt: BluetoothGatt? = null
    /** The Java callers' accessors of the fields above. */
    fun getCharacteristicSubject(): f_2<HttpResult> = characteristicSubject

    fun getBluetoothAdapter(): BluetoothAdapter? = bluetoothAdapter

    fun setAddress(address: String?) {
        this.address = address
    }

    @JvmField
    var pendingConnection: GattConnectionErrorEmitter? = null
    @JvmField
    var pendingScan: Observable<*>? = null

    /**
     * Each instance registers its own receiver on context at construction.
     */
    init {
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        context.registerReceiver(bluetoothReceiver, filter)
        // The subscription's Disposable is not kept, so the pipeline runs as long as
        // operationSubject does. concatMap waits for each inner stream to complete before starting
        // the next, which serializes operations, and retry() resubscribes so one failing operation
        // does not end the pipeline.
        operationSubject
            .doOnNext(PredicateFactory(3))
            .concatMap(BleOperation2(6, this).asStep())
            .retry()
            .subscribe()
    }

    /**
     * Does nothing when scannerHolder is null, a permission is missing, the adapter has no LE
     * scanner, or LinkUtils.isScanningAvailable is false.
     */
    fun setScanning(start: Boolean, mode: `BLEScanner$ScanMode`) {
        val scanner = scannerHolder
        if (scanner != null) {
            val application = scanner.application
            val permissionsEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(application, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(application, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED
            if (permissionsEnabled) {
                val adapter = scanner.bluetoothAdapter
                if (adapter != null && adapter.bluetoothLeScanner != null && LinkUtils.isScanningAvailable(application)) {
                    // The LE scanner is taken from the adapter again on every call, so a scanner
                    // reference from an earlier adapter state is replaced.
                    scanner.bleScanner = adapter.bluetoothLeScanner
                    val handler = Handler(application.mainLooper)
                    val leScanner = scanner.bleScanner
                    if (leScanner != null) {
                        if (start) {
                            // The start runs 1100 ms later on the main looper, while a stop is
                            // carried out at once and also clears scanner.scanning.
                            handler.postDelayed({ scanner.startScan(mode) }, 1100L)
                        } else {
                            leScanner.stopScan(scanner.scanCallback)
                            scanner.scanning = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null with no connection; UUID.fromString throws IllegalArgumentException for a
     * malformed string.
     */
    fun getGattService(serviceUUID: String): BluetoothGattService? {
        return gatt?.getService(UUID.fromString(serviceUUID))
    }

    /** The devices getRecentDevices keeps; none while no scan has started yet (nothing was seen). */
    fun getRecentDevicesSeen(): List<BLEDevice> = if (::scannedDevices.isInitialized) getRecentDevices() else emptyList()

    /**
     * Prunes the shared list in place and returns it, not a copy, so callers see later changes.
     * For example, a device scanned at 10 000 ms is removed on a call at 16 001 ms and kept on a
     * call at 16 000 ms, because the test is strictly greater than 6000.
     */
    fun getRecentDevices(): List<BLEDevice> {
        // The emptiness test runs before the lock is taken; only the iteration and removal are
        // synchronized on the list.
        if (scannedDevices.isNotEmpty()) {
            synchronized(scannedDevices) {
                val iterator = scannedDevices.iterator()
                while (iterator.hasNext()) {
                    val scannedDevice = iterator.next()
                    val deviceScanTimeMillis = scannedDevice.scanDateTime.millis
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - deviceScanTimeMillis > 6000L) {
                        iterator.remove()
                    }
                }
            }
        }
        return scannedDevices
    }

    /**
     * Unlike closeGatt this leaves connected unchanged. The runnable reads gatt only when it runs
     * on the main looper, so if gatt is replaced in between, the newer object is the one closed.
     */
    fun scheduleGattClose() {
        val context = context
        val permissionsEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED
        if (permissionsEnabled && gatt != null) {
            val mainHandler = Handler(context.mainLooper)
            val gattClose = Runnable {
                gatt?.close()
            }
            mainHandler.post(gattClose)
        }
    }

    /**
     * True only when permissions allow, the adapter and address are present, the system reports
     * GATT STATE_CONNECTED for that device, and connected is set. The address is not compared with
     * the address field.
     */
    fun isDeviceConnected(macAddress: String?): Boolean {
        val permissionsEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED
        if (permissionsEnabled.not()) return false
        if (bluetoothAdapter == null || macAddress == null) return false

        return try {
            // getRemoteDevice throws IllegalArgumentException for an address that is not a valid
            // MAC, and the catch below turns that into false.
            val device = bluetoothAdapter.getRemoteDevice(macAddress)
            if (device == null) return false

            bluetoothManager?.let {
                val activeConnections = it.getConnectionState(device, BluetoothProfile.GATT)
                val connectionState = activeConnections == BluetoothProfile.STATE_CONNECTED

                connectionState && connected
            } ?: false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Searches every discovered service for the characteristic; none is found while no tool is
     * connected (gatt is null). Throws IllegalArgumentException for a malformed UUID.
     */
    @Synchronized
    fun hasCharacteristic(characteristicUUID: String?): Boolean {
        if (characteristicUUID == null) return false
        val servUuidObj = UUID.fromString(characteristicUUID)
        val services = gatt?.services ?: return false
        for (service in services) {
            val char = service.getCharacteristic(servUuidObj)
            if (char != null) return true
        }
        return false
    }

    @JvmOverloads
    fun subscribeCharacteristic(characteristicUUID: String, serviceUUID: String, notificationCharacteristic: String = characteristicUUID): Observable<ByteArray> {
        val filter = AesEncryptor(notificationCharacteristic, 2)
        val onSubscribe = BleGattAction(this, serviceUUID, characteristicUUID, 1)
        return Observable.merge(
            characteristicSubject
                .filter(filter)
                .take(1)
                .flatMap(RemoteResponseMapper(27).asStep()),
            Observable.create(onSubscribe)
        ) as Observable<ByteArray>
    }

    /**
     * Queues the write of the characteristic's client configuration descriptor, which turns its
     * notifications on or off. Completes once the request is queued.
     */
    fun setNotificationForCharacteristicEnableStatus(serviceUUID: String, characteristicUUID: String, enable: Boolean): Observable<Any> {
        return Observable.create(DescriptorWriter(this, serviceUUID, characteristicUUID, enable))
    }

    /**
     * Asks the connected tool to disconnect; the GATT callback closes the connection when the
     * tool has gone.
     */
    @SuppressLint("MissingPermission")
    fun disconnect() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED
        ) {
            gatt?.disconnect()
        }
    }

    /** Reads the characteristic once, as subscribeCharacteristic does. */
    fun readCharacteristic(characteristicUUID: String, serviceUUID: String): Observable<ByteArray> = subscribeCharacteristic(characteristicUUID, serviceUUID)

    /**
     * Takes the service first, unlike the two-argument overload. The request comes from the same
     * DescriptorWriter as setNotificationForCharacteristicEnableStatus, with isImdCharacteristic
     * in the place of enable. The result is the first characteristicSubject item that passes the
     * mode-0 filter on the characteristic.
     */
    fun readCharacteristic(serviceUUID: String, characteristicUUID: String, isImdCharacteristic: Boolean): Observable<ByteArray> {
        val filter = AesEncryptor(characteristicUUID, 0)
        val onSubscribe = DescriptorWriter(this, serviceUUID, characteristicUUID, isImdCharacteristic)
        return Observable.merge(
            characteristicSubject
                .filter(filter)
                .take(1)
                .flatMap(RemoteResponseMapper(26).asStep()),
            Observable.create(onSubscribe)
        ) as Observable<ByteArray>
    }

    fun writeCharacteristic(
        serviceUUID: String,
        characteristicUUID: String,
        data: ByteArray,
    ): Observable<ByteArray> {
        val filter = AesEncryptor(serviceUUID, 3)
        // The callers name the characteristic first and its service second (as the write result's
        // filter above reads them), so they go to the write the other way round.
        val onSubscribe = GattWriteOnSubscribe(this, data, characteristicUUID, serviceUUID)
        return Observable.merge(
            characteristicSubject
                .filter(filter)
                .take(1)
                .flatMap(RemoteResponseMapper(28).asStep()),
            Observable.create(onSubscribe)
        ) as Observable<ByteArray>
    }

    /**
     * Same request as writeCharacteristic. Only the filter mode and the response mapping through
     * PredicateFactory(4) differ.
     */
    fun writeCharacteristicRetry(
        serviceUUID: String,
        characteristicUUID: String,
        data: ByteArray,
    ): Observable<ByteArray> {
        val filter = AesEncryptor(serviceUUID, 4)
        // As in writeCharacteristic: the characteristic comes first, its service second.
        val onSubscribe = GattWriteOnSubscribe(this, data, characteristicUUID, serviceUUID)
        return Observable.merge(
            characteristicSubject
                .filter(filter)
                .take(1)
                .flatMap(PredicateFactory(4).asStep()),
            Observable.create(onSubscribe)
        ) as Observable<ByteArray>
    }
}
