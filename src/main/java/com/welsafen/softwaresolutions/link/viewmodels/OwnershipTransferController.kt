/*
 * Holds the screen state for answering a pending ownership transfer request on one registered BLE
 * tool. updatePendingTransferInfo copies the tool's pending request id, requester and formatted
 * creation date into stateFlow. sendOwnershipDecision raises the wait dialog flag and sends the
 * approve or reject decision through the API, retried by the account manager's handler, and hands
 * the result to a ToolObserverCallback. logOwnershipTransferEvent reports the outcome to analytics
 * with the tool's serial number, product data and a coarse cause. tool is lateinit, so it must be
 * assigned before any of these run.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.dal.remote.ResponseMapper
import analytics.AnalyticsTracker
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.dal.remote.ApiHolder
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.ProductRepository as ConnectivityMonitor
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException
import app.emoji.KindedFactory as AnalyticsScreen
import java.io.IOException
import java.sql.SQLException
import java.util.HashMap
import java.util.LinkedHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import org.joda.time.DateTime

class OwnershipTransferController(
    val application: ToolboxApplication,
    private val cloudRepo: DispatchingHandler?,
    val dataStore: android.support.v4.media.f_2,
    val syncService: RegisteredToolSyncManager,
    val analyticsLogger: AnalyticsTracker,
    val productDatabase: ConnectivityMonitor?,
) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var tool: RegisteredBLEGenericTool
    val stateFlow =
        MutableStateFlow(PendingOwnershipTransferRequestStatusViewModel(null, null, null, false, null))

    fun updatePendingTransferInfo() {
        val currentState = stateFlow.value
        val pendingOwnershipTransferId = tool.ownerPendingOwnershipTransferId
        val pendingOwnershipTransferCreatedBy = tool.ownerPendingOwnershipTransferCreatedBy
        val pendingOwnershipTransferDateCreated = tool.ownerPendingOwnershipTransferDateCreated

        // A null creation date stays null. A string that DateTime.parse cannot read throws
        // IllegalArgumentException out of this method. The month name follows the default locale.
        val dateCreated = pendingOwnershipTransferDateCreated?.let {
            DateTime.parse(it).toString("MMM dd, yyyy")
        }

        // copy keeps the dialog flag and any other fields unchanged.
        val newTransferState = currentState.copy(
            ownershipTransferRequestedId = pendingOwnershipTransferId,
            ownershipTransferRequestedBy = pendingOwnershipTransferCreatedBy,
            ownershipTransferRequestedDate = dateCreated
        )

        stateFlow.value = newTransferState
    }

    fun sendOwnershipDecision(approved: Boolean) {
        stateFlow.value = stateFlow.value.copy(isPleaseWaitDialogVisible = true)
        val transferRequestId = tool.ownerPendingOwnershipTransferId

        val actionMapper = cloudRepo!!
        // The fragment holds the API first and the account manager second.
        val retryStrategy = (actionMapper.primary as AccountManager).retryHandler
        // primary is cast to AccountManager and secondary to ApiHolder; a holder filled the other
        // way round throws ClassCastException here.
        val dao = actionMapper.secondary as ApiHolder

        val requestBody = HashMap<String, Boolean>()
        // The body has a single key; approving sends {approved=true}.
        requestBody["approved"] = approved

        // responseOrError turns the response envelope into values or an error, and retryWhen lets
        // the account manager's handler decide on retries. The result then passes through
        // ConnectedToolMapper on the IO scheduler, and the observer runs on the main thread with
        // the approved flag.
        dao.apiService.getApi()
            .processOwnershipTransferRequest(transferRequestId, requestBody)
            .concatMap { responseEnvelope ->
                ResponseMapper.responseOrError.apply(responseEnvelope) as io.reactivex.rxjava3.core.Observable<Any>
            }
            .retryWhen(retryStrategy)
            .concatMap(ConnectedToolMapper<io.reactivex.rxjava3.core.ObservableSource<Any>>(this, 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ToolObserverCallback(this, 2, approved))
    }

    companion object {
        /** Logs the outcome of an ownership transfer action together with the tool's product data. */
        @JvmStatic
        fun logOwnershipTransferEvent(
            controller: OwnershipTransferController,
            eventName: String?,
            label: String?,
            success: Boolean,
            error: Throwable?
        ) {
            val productId = controller.tool.connectedToolModel.productId
            // An SQLException yields a null product, and the event is still logged with null
            // product fields. A null productDatabase throws at the !! and is not caught.
            val product: Product? = try {
                controller.productDatabase!!.getProduct(productId)
            } catch (e1: SQLException) {
                e1.printStackTrace()
                null
            }
            val productColor: String?
            val productName: String?
            val productServerId: String?
            if (product != null) {
                productServerId = product.serverId.toString()
                productName = product.productName
                productColor = product.productColor
            } else {
                productColor = null
                productServerId = null
                productName = null
            }
            // The order matters. No error gives an empty cause. Being offline is checked before
            // HttpException, so an HTTP failure while offline counts as "No internet connection".
            // The listed BLE messages, IOException, IllegalArgumentException and
            // IllegalStateException give "BLE Error", so a SocketTimeoutException while online
            // also gives "BLE Error". Anything else gives "Unknown".
            val cause = if (error == null) {
                ""
            } else if (!LinkUtils.isNetworkConnected(controller.application)) {
                "No internet connection"
            } else if (error is HttpException) {
                "Server error"
            } else if (error.message != "Gatt characteristic given not found"
                && error.message != "BluetoothAdapter not initialized"
                && error.message != "Gatt service with the UUID specified not found."
                && error.message != "Tool disconected" && error !is IOException
                && error !is IllegalArgumentException && error !is IllegalStateException
            ) {
                "Unknown"
            } else {
                "BLE Error"
            }
            // LinkedHashMap keeps the keys in insertion order: SerialNumber, Success, Cause.
            val params: MutableMap<String, String> = LinkedHashMap()
            val serialNumber = controller.tool.serialNumber
            params["SerialNumber"] = serialNumber
            params["Success"] = success.toString()
            params["Cause"] = cause
            val event = DispatchingHandler(AnalyticsCategoryType.OWNERSHIP_TRANSFER, eventName, 14)
            val screen = AnalyticsScreen("PDP", 0, productColor, label)
            val properties = androidx.appcompat.widget.q2_2(productServerId, productName, null, params, 16)
            controller.analyticsLogger.logEvent(event, screen, properties, true)
        }
    }
}
