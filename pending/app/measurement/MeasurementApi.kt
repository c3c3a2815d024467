/*
 * Adapts the callback-based MeasurementManager into suspend functions. The status, source and
 * trigger calls give the coroutine's continuation to the manager as an OutcomeReceiver. The caller
 * then suspends until the manager reports, and gets either the result or the thrown error.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.compose.foundation.text.input.internal.TriggerLogMapper
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementApi(context: Context) {
    /**
     * Fetched once at construction and shared by the status, source and trigger calls.
     */
    val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    suspend fun registerWebSource(request: WebSourceRequest) {
        suspendCancellableCoroutine<Unit> {
            TriggerLogMapper.prepareWebSource()
            throw NullPointerException()
        }
    }

    /**
     * Resolves to the integer status that the manager delivers through the receiver.
     */
    suspend fun getStatus(): Int = suspendCancellableCoroutine { continuation ->
        manager.getMeasurementApiStatus(RetryHandler(), continuation.asOutcomeReceiver())
    }

    suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
        // The success value is discarded: the function returns only once the manager reports
        // success, and throws the manager's error otherwise.
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerSource(uri, inputEvent, RetryHandler(), continuation.asOutcomeReceiver())
        }
    }

    suspend fun registerTrigger(uri: Uri) {
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerTrigger(uri, RetryHandler(), continuation.asOutcomeReceiver())
        }
    }

    suspend fun registerWebTrigger(request: WebTriggerRequest) {
        suspendCancellableCoroutine<Unit> {
            TriggerLogMapper.prepareWebTrigger()
            throw NullPointerException()
        }
    }

    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            TriggerLogMapper.prepareDeletion()
            throw NullPointerException()
        }
    }
}
