/*
 * Receives the locking configuration fetched for a tool and completes the last-seen update from
 * it. For each item it builds a metadata DTO from the configuration and the given timestamp, then
 * has ToolLockingSyncManager merge it. It then looks up the registered tool and, when that tool
 * qualifies, posts last-seen on the io scheduler without waiting for the result. Finally it sends
 * a local ACTION_LAST_SEEN_DOCUMENT_UPDATED broadcast and calls onSuccess. Errors fall into three
 * cases, each reported as a different pattern of onFailure's four flags.
 */
package com.welsafen.softwaresolutions.link.managers

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.dto.LastSeenLockingConfigurationMetadataDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.utils.ValueHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.b_2
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import retrofit2.HttpException

class LastSeenLockingConfigObserver(
    private val lastSeenTimestamp: Long?,
    private val toolLockingManager: ToolLockingSyncManager,
    private val tool: RegisteredBLEGenericTool?,
    private val toolServerId: Int?,
    private val onSuccess: (Boolean) -> (Unit),
    private val wasAlreadyLastSeen: Ref.BooleanRef,
    private val onFailure: (Boolean, Boolean, Boolean, Boolean) -> (Unit)
) : b_2<ValueHolder<BleToolLockingConfiguration?>>() {
    override fun onNext(t: ValueHolder<BleToolLockingConfiguration?>) {
        val config = t.value
        // A null configuration (an empty holder) leaves the three configuration-derived fields
        // null; the merge still runs with it.
        val lastSeenDocument = LastSeenLockingConfigurationMetadataDto(
            absoluteTimeAutoIncrementEnabled = config?.absoluteTimeLockModel?.enabled,
            absoluteTimeAutoIncrementIntervalSeconds = lastSeenTimestamp,
            operationsAutoRefreshEnabled = config?.operationsLockModel?.enabled,
            operationsAutoRefreshMaxInterval = config?.operationsLockModel?.usageLimit?.toLong()
        )
        toolLockingManager.mergeLockingConfigurationIntoDto(
            tool = tool,
            connectedToolId = toolServerId,
            toolLockingConfiguration = config,
            metadata = lastSeenDocument
        )
        val toolRepository = toolLockingManager.toolRepository
        // The generic tool's server id takes precedence over the given one
        val registeredTool: RegisteredBLETool? = if (tool != null) {
            toolRepository.findByConnectedToolId(tool.connectedToolServerId)
        } else if (toolServerId != null) {
            toolRepository.findByConnectedToolId(toolServerId)
        } else {
            null
        }
        // Nothing is posted when no registered tool is found, its connectedToolServerId is 0, or
        // it has no lastSeenClientTimestamp; the empty observable completes at once.
        val lastSeenUpdate: Observable<*> =
            if (registeredTool != null && registeredTool.connectedToolServerId != 0 && registeredTool.lastSeenClientTimestamp != null) {
                toolRepository.remote.postLastSeen(registeredTool)
            } else {
                Observable.empty<Any>()
            }
        // Both the result and any error of the post are ignored, and the Disposable stays in a
        // local. The post is not cancelled together with this observer, and its failures never
        // reach onFailure.
        val updateLastSeenToServer =
            lastSeenUpdate
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { })
        val broadcastIntent = Intent("ACTION_LAST_SEEN_DOCUMENT_UPDATED")
        LocalBroadcastManager.getInstance(toolLockingManager.application).sendBroadcast(broadcastIntent)
        // The BooleanRef is read at this point, so changes the caller makes after construction are
        // seen. For example, a false element gives onSuccess(true).
        val shouldShowDisclaimer = wasAlreadyLastSeen.element.not()
        onSuccess(shouldShowDisclaimer)
    }

    /**
     * Being offline is checked first, so an IOException while offline yields (true, false, false,
     * false). Online, HttpException, IOException and TimeoutException yield (true, true, true,
     * false), and any other error yields (true, false, true, true).
     */
    override fun onError(e: Throwable) {
        val context = toolLockingManager.application
        val networkConnected = LinkUtils.isNetworkConnected(context)
        val networkNotConnected = networkConnected.not()

        if (networkNotConnected) {
            onFailure(true, false, false, false)
        } else if (e is HttpException || e is IOException || e is TimeoutException) {
            onFailure(true, true, true, false)
        } else {
            onFailure(true, false, true, true)
        }
    }

    override fun onComplete() {

    }
}
