/*
 * Exposes typed tool operations over a BleOperationManager. Each method builds an operation object
 * with a tag and priority and submits it through executeOperation together with the expected
 * result class. For reads, the raw result is then cast and mapped with a matching
 * BleOperationResultMapper pair. Methods returning Completable wrap the observable with
 * Completable.fromObservable, so only completion or error reaches the caller. The operation class
 * a method builds decides the work done: skipOperation, for instance, reads the battery level, and
 * completedOperation writes beacon settings.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler
import com.welsafen.softwaresolutions.link.model.genericTool.BleNonce
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.ChangeBeaconSettingsBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ChangeBeaconSettingsBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadBatteryLevelBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadBatteryLevelBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadEventListContentBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFirmwareSummaryContentBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFirmwareSummaryContentBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadHistoryEventListContentBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadNonceBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadNonceBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadPublicKeyConfigurationBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadPublicKeyConfigurationBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteIdentifyContentBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.WriteSessionDurationBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.WriteSessionDurationBleOperationResult
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import com.welsafen.softwaresolutions.link.model.dto.BluetoothSpecVersionDto
import app.ble.uuid.GattServiceUuids

/**
 * The class is open, yet readFirmwareVersions, skipOperation and identifyTool are final overrides,
 * so a subclass can replace only completedOperation and the non-override methods. The same queue
 * is handed to BleToolOperationsManager and kept here as a public property. identifyTool does not
 * call executeOperation itself; it emits the identify operation at VERY_HIGH priority and routes
 * it through FragmentActionHandler with index 19. writeSessionDuration passes nonce?.nonce, so a
 * null BleNonce sends a null nonce. readHistoryEventList sets no tag or priority and leaves both
 * to the operation class.
 */
open class ToolBleOperations(bleOperationsQueue: BleOperationManager) : BleToolOperationsManager(bleOperationsQueue) {
	/**
	 * Stores the bleOperationsQueue to be used for executing bleOperations and storing the instances
	 */
	val bleOperationsQueue: BleOperationManager = bleOperationsQueue

	/** Read firmware version information from the tool */
	final override fun readFirmwareVersions(
		tagSuffix: String,
		bleOperationPriority: BleOperationPriority,
		resultMapper: ((BluetoothSpecVersionDto) -> Unit)?
	): Observable<Any>  =
		bleOperationsQueue.executeOperation(
			dataClass = ReadFirmwareSummaryContentBleOperation(
				tag = "ReadFirmwareSummaryContentBleOperation$tagSuffix",
				priority = bleOperationPriority
			),
			responseObjectClass = ReadFirmwareSummaryContentBleOperationResult::class,
		)
			.map(BleOperationResultMapper.firmwareSummaryCast)
			.concatMap(androidx.compose.foundation.text.u_2(resultMapper, 2).asStep())

	/** Read the battery level from the tool */
	final override fun skipOperation(
		bleOperationPriority: BleOperationPriority
	): Observable<Any> =
		bleOperationsQueue.executeOperation(
			dataClass = ReadBatteryLevelBleOperation(
				priority = bleOperationPriority
			), responseObjectClass = ReadBatteryLevelBleOperationResult::class
		)
			.map((BleOperationResultMapper.batteryLevelCast))
			.concatMap(BleOperationResultMapper.batteryLevelMapper)

	/** Asks the tool to identify itself */
	final override fun identifyTool(
	): Completable = Completable.fromObservable(
		Observable.just(
			WriteIdentifyContentBleOperation(
				priority = BleOperationPriority.VERY_HIGH
			)
		).concatMap(FragmentActionHandler(this, 19).asStep())
	)

	/** Writes the beacon settings when the tool exposes the matching characteristic, otherwise completes right away. */
	override fun completedOperation(
	): Completable = when(GattServiceUuids.uuid0504.let{ bleOperationsQueue.bleDeviceConnectionManager.hasCharacteristic(it) }){
		// Only a tool exposing the uuid0504 characteristic gets the beacon write, which enables
		// the beacon; other tools complete at once. The id is the current time in
		// milliseconds.
		true -> bleOperationsQueue.executeOperation(
			dataClass = ChangeBeaconSettingsBleOperation(
				priority = BleOperationPriority.HIGH,
				enabled = true,
				id = System.currentTimeMillis(),
				tag = "ChangeBeaconSettingsBleOperation"
			),
			responseObjectClass = ChangeBeaconSettingsBleOperationResult::class
		).let{ Completable.fromObservable(it) }
		else -> Completable.complete()
	}

	/**
	 * @param nonce The nonce to be used for the operation
	 * @return A Completable that completes once the session duration has been written.*/
	fun writeSessionDuration(nonce: BleNonce?
	): Completable = bleOperationsQueue.executeOperation(
		dataClass = WriteSessionDurationBleOperation(
			tag = "WriteSessionDurationBleOperation",
			priority = BleOperationPriority.HIGH,
			id = System.currentTimeMillis(),
			nonce = nonce?.nonce
		),
		responseObjectClass = WriteSessionDurationBleOperationResult::class
	).let { Completable.fromObservable(it) }

	/** Reads the history event list from the tool. */
	fun readHistoryEventList(
	): Observable<Any> = bleOperationsQueue.executeOperation(
		dataClass = ReadEventListContentBleOperation.ReadHistoryEventListContentBleOperation(),
		responseObjectClass = ReadHistoryEventListContentBleOperationResult::class
	).map(BleOperationResultMapper.historyEventListCast).concatMap(BleOperationResultMapper.historyEventListMapper)

	/**
	 * Reads the tool's nonce at VERY_HIGH priority. The tag is the class name plus tagSuffix, so a
	 * suffix of -login gives ReadNonceBleOperation-login. The result is cast with nonceCast and
	 * then mapped through nonceMapper, whose emitted items form the returned Observable.
	 */
	fun readNonce(
		tagSuffix: String
	): Observable<Any> =
		bleOperationsQueue.executeOperation(
			dataClass = ReadNonceBleOperation(
				tag = "ReadNonceBleOperation$tagSuffix",
				priority = BleOperationPriority.VERY_HIGH
			),
			responseObjectClass = ReadNonceBleOperationResult::class
		)
			.map(BleOperationResultMapper.nonceCast)
			.concatMap(BleOperationResultMapper.nonceMapper)

	/**
	 * Uses the same tag scheme and VERY_HIGH priority as readNonce; for example, suffix 2 gives
	 * ReadPublicKeyConfigurationBleOperation2. The ReadPublicKeyConfigurationBleOperationResult is
	 * cast with publicKeyCast, and publicKeyMapper's output becomes the returned stream.
	 */
	fun readPublicKeyConfiguration(
		tagSuffix: String
	): Observable<Any>  =
		bleOperationsQueue.executeOperation(
			dataClass = ReadPublicKeyConfigurationBleOperation(
				tag = "ReadPublicKeyConfigurationBleOperation$tagSuffix",
				priority = BleOperationPriority.VERY_HIGH
			), responseObjectClass = ReadPublicKeyConfigurationBleOperationResult::class
		)
			.map(BleOperationResultMapper.publicKeyCast)
			.concatMap(BleOperationResultMapper.publicKeyMapper)
}
