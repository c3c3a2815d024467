/*
 * Holds the ownership and connection state of one connected tool for its edit screen in a
 * MutableStateFlow, and each update replaces the flow's value with a modified copy of the previous
 * one. connectedToolModel and connectedToolSerialNumber must be set before the local-store
 * lookups, server fetch and analytics are used. refreshConnectionState records the network and BLE
 * flags and then calls refreshToolStatus, which fetches the tool, delivers results on the main
 * thread and skips a new fetch while the previous observer is undisposed. updateRegisteredTool
 * writes a server response's ownership fields to the local store, and updateOwnershipState derives
 * the screen flags from the same response. A network callback is registered at construction and
 * unregistered in onCleared.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.net.ConnectivityManager
import android.support.v4.media.f_2
import androidx.appcompat.widget.q2_2
import androidx.lifecycle.ViewModel
import coil.network.e_2
import com.j256.ormlite.dao.Dao
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.fragments.CleanupTask
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.BleScanSource
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.OrganizationsManager
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager
import com.welsafen.softwaresolutions.link.managers.ToolBleOperations
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.OwnershipStatusEnum
import com.welsafen.softwaresolutions.link.model.UserOrganization
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolResponseDto
import app.emoji.KindedFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.observers.DisposableObserver
import kotlinx.coroutines.flow.MutableStateFlow
import analytics.AnalyticsTracker
import java.io.IOException
import java.sql.SQLException
import java.util.LinkedHashMap
import org.joda.time.DateTime
import retrofit2.HttpException

/**
 * Takes every collaborator through the constructor; the application serves both for system
 * services and for the connectivity checks in LinkUtils.
 */
class ConnectedToolViewModel(
    val application: ToolboxApplication,
    val deviceManager: AccountManager,
    val toolDataManager: OrganizationsManager,
    val toolApi: f_2,
    val toolStatusManager: DispatchingHandler,
    val connectionManager: BleScanSource,
    val bleV4ToolCommunicationManagerBase: ToolBleOperations,
    val registeredToolManager: RegisteredToolSyncManager,
    val analyticsLogger: AnalyticsTracker,
    val productRepository: ProductRepository
) : ViewModel() {

    /**
     * Lateinit, so toolId, the analytics, refresh and update methods throw
     * UninitializedPropertyAccessException if they run before this and the serial number are
     * assigned.
     */
    lateinit var connectedToolModel: ConnectedToolModel
    lateinit var connectedToolSerialNumber: String
    /**
     * Starts with every flag false and the two nullable values null, in the order of the
     * OwnershipStatusViewModel constructor.
     */
    val uiState = MutableStateFlow(
        OwnershipStatusViewModel(
            false, false, false, false, null, false, false, false, false, false,
            false, false, false, false, false, false, null
        )
    )
    var pendingCount = 0

    /** The ownership state, as the edit screen reads it. */
    @JvmField
    val ownershipStatus: MutableStateFlow<OwnershipStatusViewModel> = uiState

    /** Whether the user had owner rights when the status first loaded; null until then. */
    var initialHasOwnership: Boolean? = null

    /** The connected tool's server id. */
    val toolId: Int
        get() = registeredToolManager.localStore
            .findGenericTool(connectedToolSerialNumber, connectedToolModel, true)!!.connectedToolServerId

    /**
     * Claims the tool for the user's personal organization: the ownership request that
     * loadPersonalOrganization builds, then the refetched tool.
     */
    fun claimOwnership(): Observable<Any> = loadPersonalOrganization()

    /**
     * Kept in a field so onCleared unregisters the same instance that init registered.
     */
    private val networkCallback = e_2(this, 1)

    init {
        val connectivityManager =
            application.getSystemService("connectivity") as ConnectivityManager
        // The registration follows the system default network and lasts until onCleared removes
        // it.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    /**
     * Unregisters before super.onCleared so the connectivity service no longer holds this
     * ViewModel once it is cleared.
     */
    override fun onCleared() {
        (application.getSystemService("connectivity") as ConnectivityManager)
            .unregisterNetworkCallback(networkCallback)
        super.onCleared()
    }

    fun sendConnectionAnalytics(
        screenName: String,
        eventName: String,
        connected: Boolean,
        success: Boolean,
        error: Throwable?
    ) {
        // A failed product lookup is printed and treated as no product, so the event is still
        // logged with null id, name and colour.
        val product = try {
            productRepository.findProductByServerId(connectedToolModel.productId)
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }

        val productId = product?.serverId?.toString()
        val productName = product?.productName
        val productColour = product?.productColor
        var errorText = ""
        // The cause is chosen in order: offline beats everything, so an HttpException while
        // offline is logged as No internet connection; then HTTP errors, then the listed BLE
        // messages and the IOException, IllegalArgumentException and IllegalStateException types,
        // else Unknown. With no error the cause stays empty.
        if (error != null) {
            errorText = if (!LinkUtils.isNetworkConnected(application)) {
                "No internet connection"
            } else if (error is HttpException) {
                "Server error"
            } else if (error.message == "Gatt characteristic given not found" || error.message == "BluetoothAdapter not initialized" || error.message == "Gatt service with the UUID specified not found." || error.message == "Tool disconected" || error is IOException || error is IllegalArgumentException || error is IllegalStateException) {
                "BLE Error"
            } else {
                "Unknown"
            }
        }

        // LinkedHashMap keeps the properties in the order they are put.
        val eventProperties: MutableMap<String, String?> = LinkedHashMap()
        eventProperties["SerialNumber"] = this.connectedToolSerialNumber
        eventProperties["Success"] = success.toString()
        eventProperties["Cause"] = errorText
        // Connected is added only when the caller asks, and its value is the BLE flag in the
        // current UI state, not the connected argument.
        if (connected) {
            eventProperties["Connected"] = uiState.value.isBLEConnectedToTheTool.toString()
        }

        analyticsLogger.logEvent(
            DispatchingHandler(
                AnalyticsCategoryType.P,
                screenName,
                14
            ), KindedFactory("Edit Product", 0, productColour, eventName),
            q2_2(productId, productName, null, eventProperties, 16),
            true
        )
    }

    /**
     * Copies the ownership fields of the server response onto the stored registered tool.
     */
    fun updateRegisteredTool(response: ConnectedToolResponseDto) {
        // If the store has no matching tool, the apply block is skipped and nothing is written.
        val registeredTool = registeredToolManager.localStore.findGenericTool(
            connectedToolSerialNumber,
            connectedToolModel,
            true
        )

        registeredTool?.apply {
            keyAlgorithm = response.keyAlgorithm
            isHasPendingOwnershipTransfer = response.hasPendingOwnershipTransfer
            // The response carries the status as an id, which toOwnershipStatusEnum turns into the
            // enum.
            ownershipStatus = OwnershipStatusEnum.toOwnershipStatusEnum(response.ownershipStatus)
            setUserHasOwnerRights(response.userHasOwnerRights)

            // A null transfer object clears both stored fields rather than keeping earlier values.
            userPendingOwnershipTransferId = response.userPendingOwnershipTransfer?.id
            userPendingOwnershipTransferDateCreated =
                response.userPendingOwnershipTransfer?.dateCreated

            ownerPendingOwnershipTransferId = response.ownerPendingOwnershipTransfer?.id
            ownerPendingOwnershipTransferDateCreated =
                response.ownerPendingOwnershipTransfer?.dateCreated
            ownerPendingOwnershipTransferCreatedBy =
                response.ownerPendingOwnershipTransfer?.createdBy
            isUserHasOwnerRights

            // A database failure is rethrown as a RuntimeException, so the caller sees it instead
            // of a record that silently stays stale.
            try {
                registeredToolManager.localStore.updateTool(this)
            } catch (e: SQLException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Updates the ownership part of the UI state from the server response.
     */
    fun updateOwnershipState(response: ConnectedToolResponseDto) {
        val previous = uiState.value

        val userHasOwnerRights: Boolean = response.userHasOwnerRights
        // Only the first response sets initialHasOwnership; later responses leave the starting
        // value alone.
        if (initialHasOwnership == null) {
            initialHasOwnership = userHasOwnerRights
        }

        // True only for an owned tool the user has no owner rights to: status Owned with rights
        // false gives true, the same status with rights true gives false.
        val canTakeOwnership =
            (response.ownershipStatus == OwnershipStatusEnum.OwnershipStatusOwned.id) && !response.userHasOwnerRights

        // A pending transfer is the user's when the response carries userPendingOwnershipTransfer
        // and someone else's when that object is null; with no pending transfer both flags are
        // false.
        val hasUserPendingTransfer =
            response.hasPendingOwnershipTransfer &&
                    (response.userPendingOwnershipTransfer != null)

        val isUserPendingTransfer =
            response.hasPendingOwnershipTransfer &&
                    (response.userPendingOwnershipTransfer == null)

        // DateTime.parse throws on a string it cannot read; the date is shown as a three-letter
        // month, two-digit day and four-digit year, or null with no user transfer.
        val userPendingOwnershipTransferDate =
            response.userPendingOwnershipTransfer?.let {
                DateTime.parse(it.dateCreated).toString("MMM dd, yyyy")
            }

        // isOptionOwnedSelected is reset from the owner rights on every response, overriding what
        // setCanCancelOwnershipReset last set.
        uiState.value = previous.copy(
            isTheToolOwnedBySomeoneElse = canTakeOwnership,
            isUserTheCurrentOwner = userHasOwnerRights,
            isOptionOwnedSelected = userHasOwnerRights,
            isOwnershipRequestPendingForCurrentUser = hasUserPendingTransfer,
            ownershipRequestDate = userPendingOwnershipTransferDate,
            isOwnershipRequestPendingForSomeoneElse = isUserPendingTransfer
        )
    }

    fun refreshToolStatus() {
        // Offline, nothing is fetched and the loading flag is left as it was.
        if (!LinkUtils.isNetworkConnected(application))
            return

        // Skip if a refresh is still running
        val isObserving = toolObserver
        // A fetch starts only when there is no observer or the last one is disposed, so calls made
        // during a fetch are dropped.
        if (isObserving == null || isObserving.isDisposed) {

            // Loading is set before subscribing; the doFinally task runs once the stream
            // terminates or is disposed.
            setLoading(true)
            toolObserver = OwnershipRequestObserver(this, 0)
            // The response is mapped, then concat-mapped through OwnershipTransferMapper, and
            // observed on the Android main thread so the observer can touch the UI state.
            toolApi.getConnectedTool(
                connectedToolModel.id,
                connectedToolSerialNumber
            )
                .map(OwnershipTransferMapper(this, 7))
                .concatMap(
                    OwnershipTransferMapper(this, 8) as io.reactivex.rxjava3.functions.Function<Any, ObservableSource<Any>>
                )
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(CleanupTask(this, 26))
                .subscribe(toolObserver as DisposableObserver<Any>)
        }
    }

    /**
     * Prefers a personal organization already in the local database; only when none is stored does
     * it use the fetched list, from which PersonalOrganizationFinder picks one.
     */
    fun loadPersonalOrganization(): Observable<Any> {
        val fetchedOrganizations: Observable<List<UserOrganization>> = toolDataManager.fetchOrganizations()

        val organizationDao: Dao<UserOrganization, Any> =
            toolDataManager.organizationsLocalRepo.databaseHelper
                .getDao(UserOrganization::class.java)

        // queryForFirst yields null when no row has the PERSONAL type, which selects the fetched
        // branch.
        val existingPersonalOrg = organizationDao.queryBuilder().where()
            .eq("organizationType", UserOrganization.UserOrganizationType.PERSONAL)
            .queryForFirst()

        val organizationObservable: Observable<UserOrganization> = if (existingPersonalOrg != null) {
            Observable.just(existingPersonalOrg)
        } else {
            fetchedOrganizations.concatMap<UserOrganization> {
                @Suppress("UNCHECKED_CAST")
                PersonalOrganizationFinder.instance.apply(it as List<UserOrganization>)
            }
        }

        // Each organization emitted is passed to OwnershipTransferMapper, whose items make up the
        // returned stream for the caller to subscribe to.
        return organizationObservable
            .concatMap(
                OwnershipTransferMapper(
                    this,
                    2
                ) as io.reactivex.rxjava3.functions.Function<UserOrganization, ObservableSource<Any>>
            )
    }

    /**
     * Changes only the loading flag and keeps every other field of the previous state.
     */
    fun setLoading(connecting: Boolean) {
        val previous = uiState.value
        val state = previous.copy(
            isLoadingOwnershipStatus = connecting
        )
        uiState.value = state
    }

    /**
     * Refreshes the network and BLE connection flags, then reloads the tool status.
     */
    fun refreshConnectionState() {
        val previous = uiState.value

        val isOnline = LinkUtils.isNetworkConnected(application)

        // BLE counts as connected only when the stored tool has a MAC address and the scan source
        // reports it connected; a missing tool or address gives false.
        uiState.value = previous.copy(
            isBLEConnectedToTheTool = registeredToolManager.localStore
                .findGenericTool(connectedToolSerialNumber, connectedToolModel, true)
                ?.macAddress?.let { connectionManager.isConnected(it) } ?: false,
            isConnectedToTheInternet = isOnline
        )

        // Runs after the flags are written, so the refresh sees the new state; it returns at once
        // when offline.
        refreshToolStatus()
    }

    /**
     * Assigned by refreshToolStatus; while it exists and is undisposed, new fetches are skipped.
     */
    var toolObserver: OwnershipRequestObserver? = null
    var secondaryObserver: OwnershipRequestObserver? = null

    /** The key the ownership screen polls the registration status with: the tool's serial number. */
    fun refreshToolStatusKey(): String = connectedToolSerialNumber

    /**
     * The arguments go in order to isEmailVerified, isEmailVerificationSent and
     * shouldDisplayEmailVerificationSendConfirmation.
     */
    fun setDialogFlags(
        isPasswordDialogEnabled: Boolean,
        isButtonConfirmEnabled: Boolean,
        isButtonChangeMimeTypeEnabled: Boolean,
    ) {
        val state = uiState.value.copy(
            isEmailVerified = isPasswordDialogEnabled,
            isEmailVerificationSent = isButtonConfirmEnabled,
            shouldDisplayEmailVerificationSendConfirmation = isButtonChangeMimeTypeEnabled
        )
        uiState.value = state
    }

    var isConnected: Boolean? = null

    /**
     * The value lasts only until the next updateOwnershipState, which sets the same field from the
     * user's owner rights.
     */
    fun setCanCancelOwnershipReset(canCancelOwnershipReset: Boolean) {
        val state = uiState.value.copy(
            isOptionOwnedSelected = canCancelOwnershipReset
        )
        uiState.value = state
    }
}
