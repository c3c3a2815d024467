/*
 * Runs two stages of the background lock loop over the lockableTools map shared in
 * ToolLockingService, which is keyed by MAC address. Kind 0 merges a scanned list of generic tools
 * into that map. Kind 1 walks the map and moves each tool through a small state machine: request
 * its locking configuration, drop it when the configuration is late, start a connect-and-lock
 * chain when the configuration is missing or out of date, or clear a configuration that is
 * current. Only one lock chain runs at a time, guarded by the service's disposable. Both kinds
 * return the map so the next stage receives it.
 */
package com.welsafen.softwaresolutions.link.services

import com.welsafen.softwaresolutions.link.fragments.CallbackObserver
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.model.BLEGenericTool
import com.welsafen.softwaresolutions.link.model.BLEGenericToolV4ScanResponse
import i6.o_2
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import java.util.HashMap
import java.util.concurrent.TimeUnit

class LockableToolsProcessor(
    private val lockingService: ToolLockingService,
    private val kind: Int
) : o_2<Any, Any> {

    override fun apply(t: Any): Any {
        when (kind) {
            0 -> {
                // Each scan response is cast to BLEGenericToolV4ScanResponse, so the list may only
                // hold V4 tools, such as those kept by ToolFilter's apply. Any other response
                // throws ClassCastException. A null changeId is stored as 0.
                for (bleGenericTool in (t as List<BLEGenericTool>)) {
                    // A new MAC address gets a fresh LockableTool. For a known address only the
                    // advertised change id is refreshed, so the fetched configuration and the
                    // progress flags survive from one scan to the next. Tools that are missing
                    // from a scan stay in the map.
                    if (!lockingService.lockableTools.containsKey(bleGenericTool.macAddress)) {
                        lockingService.lockableTools.put(
                            bleGenericTool.macAddress,
                            LockableTool(
                                bleGenericTool,
                                (bleGenericTool.bleGenericToolScanResponse as BLEGenericToolV4ScanResponse).changeId
                                    ?: 0L
                            )
                        )
                    } else {
                        lockingService.lockableTools[bleGenericTool.macAddress]
                            ?.advertisedChangeId = (bleGenericTool.bleGenericToolScanResponse as BLEGenericToolV4ScanResponse).changeId
                                ?: 0L
                    }
                }
                for (bleGenericTool in t) {
                    bleGenericTool
                        .macAddress
                }
                return lockingService.lockableTools
            }
            else -> {
                // The cast expects the HashMap returned by kind 0. Entries are removed through the
                // iterator, so the map can shrink while it is walked without a
                // ConcurrentModificationException.
                t as HashMap<String, LockableTool>
                val tlIterator = t.entries.iterator()
                while (tlIterator.hasNext()) {
                    val entry = tlIterator.next()
                    val lockableTool = entry.value

                    // The started flag and timestamp are set before the request is sent, so a
                    // later pass does not send a second request for the same tool while this one
                    // is pending.
                    if (!lockableTool.isGetLockingConfigPerformed && !lockableTool.isGetLockingConfigStarted) {
                        ToolLockingService.currentActivity
                        lockableTool.genericBLETool.macAddress
                        lockableTool.isGetLockingConfigStarted = true
                        lockableTool.getLockingConfigTimestamp = System.currentTimeMillis()

                        val connectedToolModel = lockingService.settingsManager.findModelById(
                            lockableTool.genericBLETool.toolModelId
                        )
                        val registeredTool = lockingService.registeredBLEGenericToolManager.findTool(
                            lockableTool.genericBLETool.serialNumber,
                            connectedToolModel,
                            true
                        )

                        // These are the same inputs as the location update in
                        // BackgroundLockFunction: the ownership flag is inverted, an unregistered
                        // tool counts as not owned, and missing GPS values become 0.0.
                        lockingService.genericV4Manager
                            .fetchConfigurationWithKey(
                                "Background Lock Service",
                                !(registeredTool?.isCurrentUserToolOwner ?: false),
                                true,
                                lockingService.gpsManager.latLng?.latitude ?: 0.0,
                                lockingService.gpsManager.latLng?.longitude ?: 0.0,
                                lockingService.gpsManager.getAccuracy()?.toDouble() ?: 0.0,
                                lockableTool.genericBLETool.toolModelId,
                                lockableTool.genericBLETool.bleGenericToolScanResponse.bluetoothAdvertisedId.toString(),
                                lockableTool.genericBLETool.bleGenericToolScanResponse.companyIdentifier,
                                lockableTool.genericBLETool.bleGenericToolScanResponse.bluetoothServiceUuid,
                                lockableTool.genericBLETool.serialNumber,
                                false
                            )
                            .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                            .observeOn(g6.b_2.a())
                            .subscribe(
                                CallbackObserver(
                                    lockableTool,
                                    2
                                )
                            )
                    } else if (lockableTool.lockingConfigurationsResponseDTO == null) {
                        // Give up on tools whose locking configuration did not arrive within 45 seconds
                        if (lockableTool.getLockingConfigTimestamp != 0L
                            && (System.currentTimeMillis() - lockableTool.getLockingConfigTimestamp) > 45000
                        ) {
                            lockableTool.genericBLETool.macAddress
                            // A timestamp of 1000 and a current time of 47000 give 46000, which is
                            // over 45000, so the tool is removed. At 46000 the difference is
                            // exactly 45000 and the tool is kept. A timestamp of 0 never expires.
                            // After removal, the next scan that sees this MAC adds a fresh
                            // LockableTool and the request starts over.
                            tlIterator.remove()
                        }
                    } else if (lockableTool.lockingConfigurationsResponseDTO!!.latestLockingConfiguration == null || lockableTool.advertisedChangeId != lockableTool.lockingConfigurationsResponseDTO!!.latestLockingConfiguration!!.changeId
                        || lockableTool.lockingConfigurationsResponseDTO?.canAutoIncrement == true
                    ) {
                        lockableTool.genericBLETool.macAddress
                        // This branch is reached when a configuration exists and one of three
                        // things holds: it has no latest entry, the advertised change id differs
                        // from that entry's changeId (for example 7 against 6), or
                        // canAutoIncrement is true. If an earlier chain is still active, the tool
                        // is left unchanged and is tried again on a later pass.
                        if (lockingService.disposable == null || lockingService.disposable!!.isDisposed) {
                            lockableTool.genericBLETool.macAddress
                            // The observer is stored before subscribing, so the disposable check
                            // above blocks a second chain as soon as this one is set up.
                            lockingService.disposable = ToolLockingObserver(lockableTool, lockingService)

                            // Steps run in this order: wait for the first connected state, make
                            // sure the owner key exists, then run the locking steps. The whole
                            // chain times out if it has not finished within 30 seconds.
                            io.reactivex.rxjava3.internal.operators.completable.h_2(
                                lockingService.bleToolManager
                                    .observeConnectionState(lockableTool.genericBLETool.macAddress)
                                    .filter(ToolFilter.CONNECTED_STATE_CHECKER)
                                    .take(1)
                                    .concatMap(OwnerKeyCheckFunction(lockingService, lockableTool).asStep())
                                    .concatMapCompletable(BackgroundLockFunction(lockableTool, lockingService) as io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.Completable>)
                                    .timeout(30, TimeUnit.SECONDS)
                                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b),
                                g6.b_2.a(),
                                0
                            ).c(lockingService.disposable as DisposableCompletableObserver)
                        }
                    } else {
                        // A current configuration is dropped while both flags stay set. On the
                        // next pass the tool takes the null-configuration branch, and it is
                        // removed once 45 seconds have passed since the original request.
                        lockableTool.lockingConfigurationsResponseDTO = null
                    }
                }
                return t
            }
        }
    }
}
