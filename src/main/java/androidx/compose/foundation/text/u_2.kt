package androidx.compose.foundation.text

import com.welsafen.softwaresolutions.link.model.dto.BluetoothSpecVersionDto
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFirmwareSummaryContentBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.toBleFirmwareVersionsArrayList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * A concatMap step of the tool reads; kind picks which. Kind 2: a firmware summary hands its
 * Bluetooth spec version to the callback held in owner (when there is one) and goes on as the
 * firmware versions of its images; a failed read goes on as its error.
 */
class u_2(@JvmField val owner: Any?, @JvmField val kind: Int) : Function<Any, Any> {

    override fun apply(input: Any): Any = when (kind) {
        else -> {
            val result = input as ReadFirmwareSummaryContentBleOperationResult
            val content = result.bleFirmwareSummaryContent
            val error = result.throwable
            if (error != null || content == null) {
                Observable.error<Any>(error ?: IllegalStateException("No firmware summary"))
            } else {
                @Suppress("UNCHECKED_CAST")
                (owner as ((BluetoothSpecVersionDto) -> Unit)?)?.invoke(content.bluetoothSpecVersion)
                Observable.just(content.toBleFirmwareVersionsArrayList())
            }
        }
    }
}
