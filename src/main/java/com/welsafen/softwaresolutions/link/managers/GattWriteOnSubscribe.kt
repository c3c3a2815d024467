/*
 * Writes a value to a GATT characteristic as an Rx source, by one of two paths fixed at
 * construction. Path 0 wraps the service UUID, characteristic UUID and value in a
 * CharacteristicWrite, pushes it onto the connection's operationSubject and completes without
 * waiting for the write. Path 1 checks Bluetooth permissions on Android 12 and later and the
 * connection state. It then resolves the service and characteristic and writes through the
 * connection's gatt directly.
 */
package com.welsafen.softwaresolutions.link.managers

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import d1.j_2
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.util.Arrays
import java.util.UUID

class GattWriteOnSubscribe private constructor(val caseIndex: Int,
								   val gattManager: BleConnection,
								   val serviceUuid: String,
								   val characteristicUuid: String,
								   val value: ByteArray) : ObservableOnSubscribe<Any> {

	/**
	 * Service and characteristic UUIDs placed before the value select path 1, the direct write.
	 */
	constructor (gattManager: BleConnection, serviceUuid: String, characteristicUuid: String, value: ByteArray) : this(
		1, gattManager, serviceUuid, characteristicUuid, value
	)

	/**
	 * The value placed before the UUIDs selects path 0, the queued write; the two constructors
	 * differ only in argument order.
	 */
	constructor (gattManager: BleConnection, value: ByteArray, serviceUuid: String, characteristicUuid: String) : this(
		0, gattManager, serviceUuid, characteristicUuid, value
	)

	override fun subscribe(emitter: ObservableEmitter<Any>) {
		when(caseIndex){
			0 ->{
				gattManager.operationSubject.onNext(CharacteristicWrite().also {
					it.value = value
					it.serviceUuid = serviceUuid
					it.characteristicUuid = characteristicUuid
				})
				emitter.onComplete()
			}
			else -> {
				val mContext = gattManager.context
				/** Verify the proper permissions for bluetooth scanning/connection is enabled */
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
					(
						j_2.checkSelfPermission(
							mContext,
							Manifest.permission.BLUETOOTH_CONNECT
						) != PackageManager.PERMISSION_GRANTED ||
							j_2.checkSelfPermission(
								mContext,
								Manifest.permission.BLUETOOTH_SCAN
							) != PackageManager.PERMISSION_GRANTED
					)
				) emitter.onError(Exception("Bluetooth permission missing"))
				else if(!gattManager.isDeviceConnected(gattManager.address)) emitter.onError(Exception("Tool disconected"))
				else{
					gattManager.getGattService(serviceUuid).let {
						if (it != null) {
							it.getCharacteristic(UUID.fromString(characteristicUuid)).also { gattCharacteristic ->
								gattCharacteristic.value = value
								Arrays.toString(value)
								// The boolean returned by writeCharacteristic is not checked, so
								// completion does not confirm that the stack accepted the write.
								gattManager.gatt!!.writeCharacteristic(gattCharacteristic)
							}
						}
						else emitter.onError(Exception("Gatt service with the UUID specified not found."))
					}
				}
				emitter.onComplete()
			}
		}
	}
}
