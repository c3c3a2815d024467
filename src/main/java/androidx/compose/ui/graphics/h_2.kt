package androidx.compose.ui.graphics

import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationRequestDTO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * The locking configuration's upload before it is written to the tool: the configuration that the
 * tool holds, merged with the pending one, goes to the server for the connected tool id, which
 * answers with the configuration to deliver. configuration is the pending one the merge started
 * from and serverId the caller's server id; neither changes the request.
 */
class h_2(
    private val manager: ToolLockingSyncManager,
    private val connectedToolId: Int,
    private val configuration: BleToolLockingConfiguration?,
    private val serverId: Long?
) : Function<Any, Observable<Any>> {

    override fun apply(merged: Any): Observable<Any> {
        @Suppress("UNCHECKED_CAST")
        return manager.webServiceClient.apiService.get()
            .createLockingConfigurationRequest(
                connectedToolId,
                LockingConfigurationRequestDTO((merged as BleToolLockingConfiguration).fromProtoToStringBase64())
            )
            .retryWhen(manager.retryConfig.retryHandler) as Observable<Any>
    }
}
