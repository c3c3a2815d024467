/*
 * Receives the tool details screen's connection and cloud-sync events for its host
 * ToolDetailsFragment. Sync outcomes are routed to the connection methods, and both a failed and a
 * lost connection go to the host's handleDisconnect. disconnect resets the BLE pipeline and tool
 * state, refreshes the host and broadcasts STATE_DISCONNECTED. scheduleBleVersionCheck picks a BLE
 * write based on the tool's spec and firmware versions, then posts a delayed follow-up on the
 * main-looper handler.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Handler
import android.os.Looper
import androidx.activity.k_2
import listeners.CloudSyncListener
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager as GenericToolManager
import com.welsafen.softwaresolutions.link.managers.ManagerActionRunnable
import com.welsafen.softwaresolutions.link.managers.ToolWriteMapper
import com.welsafen.softwaresolutions.link.model.BleVersion
import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto
import com.welsafen.softwaresolutions.link.model.toBleVersion
import com.welsafen.softwaresolutions.link.utils.SingleThreadScheduler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.EmptyCompletableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import helpers.GenericToolHelper.getLastSeenDto as lastSeenDto
import org.joda.time.DateTime

class ToolConnectionListener(@JvmField val host: ToolDetailsFragment) :
    CloudSyncListener {

    /** Posts the connected step (scheduleBleVersionCheck); the screen's teardown removes what it holds. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    override fun onStart() {
        // no-op
    }

    // The cloud sync's outcomes: a finished normal sync changes nothing here; after a tool sync,
    // or a failed one, the screen reloads its tool as after a lost connection.
    override fun onNormalSyncFinished() = onPause()

    override fun onSyncError() = onConnectionFailed()

    override fun onToolSyncFinished() = onConnectionLost()

    fun onPause() {
        // no-op
    }

    fun disconnect() {
        // The shared scheduler is resumed first, before the pipeline reset and state changes that
        // follow.
        SingleThreadScheduler.getInstance().resume()
        val vm = host.viewModel

        GenericToolManager.toolHasBeenDetachedSubject.onNext(false)

        // Clears the queue of BLE operations that were pending for this tool.
        vm.prefsManager.queueManager.resetPipeline()

        // Update tool state
        val state = vm.toolState
        // With no tool state held, this update is skipped, but the rest of the teardown still
        // runs.
        state?.updateTool(null, false)
        // DateTime(0L) is the Unix epoch, so disconnectedAt is reset to the earliest instant, not
        // the current time.
        host.disconnectedAt = DateTime(0L)

        host.refreshState()

        val registeredTool = vm.registeredTool
        // The disconnected broadcast needs a MAC address, so it is skipped when the tool or its
        // address is missing.
        if (registeredTool != null && registeredTool.macAddress != null) {
            ToolDetailsFragment.notifyState(host, "STATE_DISCONNECTED", registeredTool.macAddress)
        }
    }

    fun onConnectionFailed() {
        host.handleDisconnect()
    }

    fun onConnectionLost() {
        host.handleDisconnect()
    }

    fun scheduleBleVersionCheck() {
        val vm = host.viewModel
        // Tools with a spec version below 4 get no write, but the delayed post at the end still
        // happens.
        if (vm.registeredTool.getConnectedToolModel().getBluetoothSpecVersion() >= 4) {
            val registeredTool = vm.registeredTool
            val networkManager = vm.networkManager

            val dto = lastSeenDto(registeredTool)

            val bleV4Manager = networkManager.bleV4ToolCommunicationManager
            // A last-seen record that is not the V4 type falls back to the session-duration write.
            if (dto is GenericToolV4LastSeenDto) {
                val btVersion = dto.bluetoothSpecVersionDto.toString().toBleVersion()
                // Versions at or above 4.1, by BleVersion's ordering, take the nonce path. Lower
                // versions write the session duration.
                if (btVersion >= BleVersion("4.1")) {
                    // Each call increments the shared request counter, so every nonce read carries
                    // a new id string. The nonce feeds ToolWriteMapper, the work runs on the
                    // manager's BLE scheduler, and ManagerActionRunnable runs only on completion.
                    bleV4Manager.readNonce(networkManager.requestCounter.incrementAndGet().toString())
                        .concatMapCompletable(ToolWriteMapper(networkManager, 1) as io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.Completable>)
                        .subscribeOn(networkManager.bleScheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(ManagerActionRunnable(networkManager, 2))
                        .subscribe(EmptyCompletableObserver())
                } else {
                    bleV4Manager.writeSessionDuration(null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(EmptyCompletableObserver())
                }
            } else {
                bleV4Manager.writeSessionDuration(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EmptyCompletableObserver())
            }
        }

        // Runs 1000 ms later on the main looper, whatever branch ran above, unless the screen's
        // teardown (ToolDetailViewModel.disposeSubscriptions) drops it first.
        handler.postDelayed(
            k_2(this, 23), 1000L
        )
    }
}
