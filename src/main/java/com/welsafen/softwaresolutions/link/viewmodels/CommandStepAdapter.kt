/*
 * Turns upstream values into the next reactive step and wraps a locking-configuration call as a
 * one-shot source. apply casts the input, source and target according to kind. Kind 1 records a
 * battery reading for the tool and returns target. Kinds 2 and the default build a status-update
 * stream or a delayed empty one. Kind 3 saves a local thumbnail path on a product. subscribe emits
 * the result of applying a locking configuration. The constructor arguments must have the types
 * each branch casts to, or the cast throws ClassCastException.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.content.Intent
import com.welsafen.softwaresolutions.link.managers.ServiceExchange as PressToolManager
import com.welsafen.softwaresolutions.link.managers.ToolProfileUpdater as PressToolStatusHandler
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.StatusUpdate
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Function
import helpers.GenericToolHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

// Shared implementation of several reactive callbacks; [kind] selects which mapping runs in apply.
class CommandStepAdapter(
    val source: Any,
    val target: Any,
    val kind: Int
) : ObservableOnSubscribe<Boolean>, Function<Any, Any> {

    override fun apply(input: Any): Any {
        return when (kind) {
            1 -> {
                // A null reading and the 255 marker both become -1.
                var batteryLevel = input as Int?
                val viewModel = source as BatteryLevelViewModel
                // With no registered tool, nothing is stored, nothing is thrown, and target is
                // returned as is.
                if (viewModel.registeredTool != null) {
                    // 255 means the tool reports no battery
                    if (batteryLevel == null || batteryLevel == 255) {
                        batteryLevel = -1
                    }
                    val tool = viewModel.registeredTool
                    // Only generic BLE tools store the level and send the broadcast. A -1 is saved
                    // and broadcast before the throw below, so the absent reading is persisted
                    // first.
                    if (tool is RegisteredBLEGenericTool) {
                        val dto = GenericToolHelper.getLastSeenDto(tool)
                        dto.batteryLevel = batteryLevel
                        GenericToolHelper.saveLastSeenDto(dto, tool)
                        viewModel.toolManager.updateLocalTool(tool, true)
                        val notifier = viewModel.batteryLevelNotifier
                        val intent = Intent("BATTERY_LEVEL_CHANGED")
                        // requireContext throws IllegalStateException if the notifier's fragment
                        // is not attached at this point.
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(notifier.fragment.requireContext()).sendBroadcast(intent)
                    }
                    if (batteryLevel == -1) {
                        // The exception thrown inside apply reaches the stream as onError, so
                        // downstream never receives target for an absent battery.
                        throw TimeoutException("battery absent by reading")
                    }
                }
                // target is the mapped result, so it must be an Observable.
                target as Observable<*>
            }
            2 -> {
                val skipStatusRead = input as Boolean
                val viewModel = source as BleConnectionController
                // The timeout fails the stream if no status update arrives within 5 seconds,
                // either before the first item or between items. doOnError comes after timeout, so
                // handler 1 also sees that TimeoutException.
                if (!skipStatusRead) {
                    val manager = viewModel.pressToolManager as PressToolManager
                    manager.connection.observeStatusUpdates().doOnNext(PressToolStatusHandler(manager, 1))
                        .timeout(5L, TimeUnit.SECONDS).doOnError(PressToolEventHandler(viewModel, 1))
                        .doOnNext(PressToolEventHandler(viewModel, 2))
                } else {
                    // Emits nothing and completes after 100 ms. The cast only fixes the element
                    // type to StatusUpdate.
                    Observable.empty<Any>().delay(100L, TimeUnit.MILLISECONDS).cast(StatusUpdate::class.java)
                }
            }
            3 -> {
                val localUrl = input as String
                val viewModel = source as ToolListViewModel
                val product = target as Product
                // The same product instance is changed, saved through the repository and returned.
                product.thumbnailLocalUrl = localUrl
                product.isWhiteBackgroundRemoved = true
                viewModel.productRepository.updateProduct(product)
                product
            }
            else -> {
                val skipStatusRead = input as Boolean
                val viewModel = source as BleConnectionController
                // Same as kind 2, but with a 10-second timeout and no event handlers. The skip
                // path completes empty after 5 seconds.
                if (!skipStatusRead) {
                    val manager = viewModel.pressToolManager
                    manager.connection.observeStatusUpdates().doOnNext(PressToolStatusHandler(manager, 1))
                        .timeout(10L, TimeUnit.SECONDS)
                } else {
                    Observable.empty<Any>().delay(5L, TimeUnit.SECONDS).cast(StatusUpdate::class.java)
                }
            }
        }
    }

    /**
     * Each handler calls onNext and then onComplete, so a subscriber gets exactly one Boolean
     * (true on success, false on failure) once the repository calls back.
     */
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val viewModel = source as BaseViewModel
        val tool = target as RegisteredBLEGenericTool
        val connected = viewModel.connected
        viewModel.toolRepository.applyLockingConfiguration(
            connected,
            connectedTool = tool,
            toolLockingConfiguration = null,
            successHandler = {
                emitter.onNext(true)
                emitter.onComplete()
            },
            failureHandler = { _, _, _, _ ->
                emitter.onNext(false)
                emitter.onComplete()
            },
            serverId = null
        )
    }

}
