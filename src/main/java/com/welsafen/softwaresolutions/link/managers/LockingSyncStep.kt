package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto
import com.welsafen.softwaresolutions.link.model.dto.ToolLockingDeliveryStatusDto
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationsResponseDTO
import helpers.GenericToolHelper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.TimeoutException

/**
 * Two steps of the locking sync; the constructor used sets the kind:
 * - 18: the server's locking configurations were fetched for a stored tool. When and whether the
 *   latest ones were delivered goes into the tool's last-seen document, the tool is saved, and
 *   the response is passed on.
 * - 1: a failed write of a configuration to the tool. The last attempt is marked as failed and
 *   failureHandler learns why, in the order the result observer reports it: offline, a server or
 *   network failure, or a Bluetooth failure.
 */
class LockingSyncStep private constructor(
    private val manager: ToolLockingSyncManager,
    private val kind: Int,
    private val tool: RegisteredBLETool?,
    private val serverId: Int?,
    private val hasLastError: Ref.BooleanRef?,
    private val failureHandler: ((Boolean, Boolean, Boolean, Boolean) -> Unit)?
) : Function<Any, Observable<Any>>, Consumer<Throwable> {

    constructor(manager: ToolLockingSyncManager, kind: Int, tool: RegisteredBLETool, serverId: Int?) :
        this(manager, kind, tool, serverId, null, null)

    constructor(
        hasLastError: Ref.BooleanRef,
        manager: ToolLockingSyncManager,
        failureHandler: (Boolean, Boolean, Boolean, Boolean) -> Unit
    ) : this(manager, 1, null, null, hasLastError, failureHandler)

    override fun apply(input: Any): Observable<Any> {
        val response = input as LockingConfigurationsResponseDTO
        val genericTool = tool as? RegisteredBLEGenericTool
        val lastSeenDto = genericTool?.let { GenericToolHelper.getLastSeenDto(it) } as? GenericToolV4LastSeenDto
        if (genericTool != null && lastSeenDto != null) {
            lastSeenDto.toolLockingDeliveryStatusDto = ToolLockingDeliveryStatusDto(
                response.latestLockingConfiguration?.dateDelivered,
                response.latestUserChangedLockingConfiguration?.dateDelivered
            )
            GenericToolHelper.saveLastSeenDto(lastSeenDto, genericTool)
            manager.toolRepository.updateLocalTool(genericTool, false)
        }
        return Observable.just(response)
    }

    override fun accept(error: Throwable) {
        hasLastError!!.element = true
        val report = failureHandler!!
        if (!LinkUtils.isNetworkConnected(manager.application)) {
            report(true, false, false, false)
        } else if (error is HttpException || error is IOException || error is TimeoutException) {
            report(true, true, true, false)
        } else {
            report(true, false, true, true)
        }
    }
}
