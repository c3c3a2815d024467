/*
 * Keeps a BLE tool's locking configuration in step across the tool, the web service and the
 * locally stored tool record. Every BLE request gets a fresh id from the shared requestCounter.
 * The web calls reuse the account manager's retry handler. The two chains this class subscribes
 * itself (session authorization and applyLockingConfiguration) run on ioScheduler and deliver on
 * the Android main thread. applyLockingConfiguration picks one of two chains: upload a given
 * configuration, or read the tool's configuration, write to the tool, then upload.
 * mergeLockingConfigurationIntoDto copies a tool configuration and its metadata into the stored
 * last-seen DTO and persists it.
 */
package com.welsafen.softwaresolutions.link.managers

import androidx.appcompat.widget.q2_2
import androidx.compose.foundation.lazy.layout.q0_2
import androidx.compose.ui.graphics.h_2
import com.welsafen.softwaresolutions.link.managers.LockingSyncStep as x_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.dal.remote.ApiHolder
import com.welsafen.softwaresolutions.link.dal.remote.ResponseMapper
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.PublicKey
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenLockingConfigurationMetadataDto
import com.welsafen.softwaresolutions.link.model.dto.LockModelDto
import com.welsafen.softwaresolutions.link.model.dto.ToolLockingConfigurationDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.model.genericTool.ReadToolLockingConfigurationBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadToolLockingConfigurationBleOperationResult
import com.welsafen.softwaresolutions.link.utils.FlowableMapper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.utils.SingleThreadScheduler
import com.welsafen.softwaresolutions.link.utils.ValueHolder
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel.Companion.SignedMessageType
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationDTO
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationsResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.SignedMessageResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.UpdateConnectedToolLocationMessageDto
import app.emoji.KindedFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.link.repository.PublicKeyRepository
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import retrofit2.HttpException
import helpers.GenericToolHelper
import analytics.AnalyticsTracker

/**
 * Holds no sync state of its own beyond the scheduler and the request counter; the tool, key and
 * product data it works on stay in the injected repositories.
 */
class ToolLockingSyncManager(
    val application: ToolboxApplication,
    val mBleV4ToolCommunicationManagerBase: ToolBleOperations,
    val toolRepository: RegisteredToolManager,
    val retryConfig: AccountManager,
    val webServiceClient: ApiHolder,
    val keyStore: PublicKeyRepository,
    val toolStore: ToolAssetManager,
    val productRepository: ProductRepository,
    val mAnalyticsLogger: AnalyticsTracker
) {
    /**
     * Companion members are static, so every instance of the manager and every observer share the
     * same sync flag.
     */
    companion object {
        /**
         * Passed with RETRY_COUNT to FlowableMapper in authorizeSession, which gets up to 3
         * retries spaced 3000 ms apart.
         */
        private const val BLE_TOOL_RETRY_DELAY = 3000 //ms
        private const val RETRY_COUNT = 3

        /**
         * A BehaviorSubject replays its latest value, so a new subscriber immediately receives
         * false until something pushes true.
         */
        val syncActiveSubject = BehaviorSubject.createDefault(false)

        /** The same subject, under the name the Java observers read it by. */
        @JvmField
        val syncActive: BehaviorSubject<Boolean> = syncActiveSubject
    }

    /**
     * Both chains this class subscribes to itself use subscribeOn with this scheduler. The
     * Observables it only returns are scheduled by their callers.
     */
    private val ioScheduler = SingleThreadScheduler.getInstance()
    /**
     * incrementAndGet returns the new value, so the first id handed out is "1", and no two
     * requests from this manager share an id.
     */
    val requestCounter = AtomicInteger()

    // The names the tool details screens know the operations, the counter and the scheduler by.
    val bleV4ToolCommunicationManager: ToolBleOperations get() = mBleV4ToolCommunicationManagerBase
    val toolConnection: ToolBleOperations get() = mBleV4ToolCommunicationManagerBase
    val messageCounter: AtomicInteger get() = requestCounter
    val bleScheduler: io.reactivex.rxjava3.core.Scheduler get() = ioScheduler
    val scheduler: io.reactivex.rxjava3.core.Scheduler get() = ioScheduler

    init {
        // Resumed when the manager is constructed, before any chain below subscribes on it.
        ioScheduler.resume()
    }

    /**
     * Only tools whose bluetoothSpecVersion is 4 or higher are authorized. For older tools nothing
     * is subscribed and successHandler is never called.
     */
    fun authorizeSession(registeredBLEGenericTool: RegisteredBLEGenericTool, successHandler: () -> Unit) {
        if (registeredBLEGenericTool.connectedToolModel.bluetoothSpecVersion >= 4) {
            // An owner gets a nonce signed for the owner key; anyone else gets it signed for a
            // user key.
            val keyType = if(registeredBLEGenericTool.isCurrentUserToolOwner) PublicKey.TypeEnum.OWNER_KEY else PublicKey.TypeEnum.USER_KEY

            val signedMessageType = SignedMessageType.SessionAuthorize
            // The id is taken once per call. If the counter stands at 5, this whole authorization,
            // retries included, uses "6".
            val requestId = requestCounter.incrementAndGet().toString()

            mBleV4ToolCommunicationManagerBase
                .readNonce(requestId)
                .concatMap(SignedNonceRequestMapper(this, keyType, signedMessageType).asStep())
                .concatMapCompletable(ToolWriteMapper(this, 0) as Function<Any, Completable>)
                .retryWhen(FlowableMapper(RETRY_COUNT, BLE_TOOL_RETRY_DELAY, 0))
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(FinallyAction(this, 1))
                .subscribe(ActionObserver(successHandler, 0))
        }
    }

    /** The tool details screen's name for authorizing the session with a tool once it connects. */
    fun updateTool(registeredBLEGenericTool: RegisteredBLEGenericTool, successHandler: callbacks.Invokable) =
        authorizeSession(registeredBLEGenericTool) { successHandler.invoke() }

    /**
     * Builds the query map from the four tool identifiers and re-subscribes the request through
     * the account manager's retry handler when it fails.
     */
    fun fetchLockingConfiguration(advertisedBluetoothModelId: String, bluetoothCompanyId: String, bluetoothServiceUuid: String, serialNumber: String): Observable<LockingConfigurationsResponseDTO> {
        return retryConfig.retryHandler.let { retryHandler ->
            val params = LinkedHashMap<String, String>()
            // LinkedHashMap keeps the parameters in the order they are inserted here.
            params["advertised_bluetooth_model_id"] = advertisedBluetoothModelId
            params["bluetooth_company_id"] = bluetoothCompanyId
            params["bluetooth_service_uuid"] = bluetoothServiceUuid
            params["serial_number"] = serialNumber
            webServiceClient.apiService.getApi().getLockingConfiguration(params)
                .retryWhen(retryHandler)
        }
    }

    fun fetchConfigurationWithKey(
        keyValue: String, keyIndexExists: Boolean, hasOwnerKeyExchanged: Boolean,
        latitude: Double, longitude: Double, altitude: Double, keyIndex: Int,
        advertisedBluetoothModelId: String, companyId: String, uuid: String, serialNumber: String, forceKeyCreation: Boolean
    ): Observable<LockingConfigurationsResponseDTO> {

        // Without an owner key exchange, the key and location arguments are ignored and only the
        // plain configuration fetch is made.
        return if (hasOwnerKeyExchanged == false) {
            fetchLockingConfiguration(advertisedBluetoothModelId, companyId, uuid, serialNumber)
        } else {
            // With an exchange, the owner public key is fetched or read first and handed to
            // PublicKeyConfigurationFunction; only after that step emits is the configuration
            // fetched.
            getOwnerPublicKeyValue(keyIndex, serialNumber, forceKeyCreation)
                .concatMap(
                    PublicKeyConfigurationFunction(
                        this,
                        keyValue, keyIndexExists, keyIndex,
                        advertisedBluetoothModelId, companyId, uuid,
                        latitude, longitude, altitude,
                        serialNumber
                    )
                )
                .concatMap {
                    // The value from the previous step is ignored. Each item it emits starts one
                    // configuration fetch with the original identifiers.
                    this.fetchLockingConfiguration(advertisedBluetoothModelId, companyId, uuid, serialNumber)
                }
        }
    }

    //Fetch locking configuration given a registered tool
    fun fetchLockingConfigurationForTool(tool: RegisteredBLEGenericTool?, serverId: Int?): Observable<Any> {
        // A passed tool wins over serverId. With both null no lookup is made and the method falls
        // through to the placeholder below.
        var toolFromServerId: RegisteredBLETool? = null

        if (tool != null) {
            toolFromServerId = toolRepository.findByConnectedToolId(tool.connectedToolServerId)
        } else if (serverId != null) {
            toolFromServerId = toolRepository.findByConnectedToolId(serverId)
        }

        toolFromServerId?.let {
            var keyIndex:Int = 0
            try {
                // A null model id gives 0. A non-numeric one throws NumberFormatException, which
                // is caught and leaves 0. For example, "12" becomes 12 and "A1" becomes 0.
                keyIndex = it.connectedToolModel.advertisedBluetoothModelId?.toInt() ?: 0
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            // The parsed number, turned back into a string, is sent as the advertised model id, so
            // "012" goes out as "12".
            return fetchLockingConfiguration(keyIndex.toString(), it.connectedToolModel.bluetoothCompanyId,
                it.connectedToolModel.bluetoothServiceUuid, it.serialNumber)
                .concatMap(x_2(this, 18, it, serverId))
        }

        // When no registered tool was found, a single placeholder object is emitted and the stream
        // completes, so subscribers still see one item.
        return Observable.just(Any())
    }

    /**
     * There are three outcomes: read the key from the tool, return an empty string, or return the
     * stored key value. Only the owner key type is looked up.
     */
    fun getOwnerPublicKeyValue(keyIndex: Int, serialNumber: String, forceKeyCreation: Boolean): Observable<String> {
        val keyType = PublicKey.TypeEnum.OWNER_KEY
        val publicKeyValue = keyStore.findPublicKey(serialNumber, keyIndex, keyType)

        // The tool is asked for its key only when creation is forced and nothing is stored.
        // PublicKeySaver turns the BLE result into the emitted key string.
        return if (forceKeyCreation && publicKeyValue == null) {
            val requestId = requestCounter.incrementAndGet().toString()
            return mBleV4ToolCommunicationManagerBase
                .readPublicKeyConfiguration(requestId)
                .map(
                    PublicKeySaver(keyType, serialNumber, keyIndex, this) as Function<Any, String>
                )
        } else if (publicKeyValue == null) { // Tool may be missing owner key
            // An empty string stands for a missing owner key when creation is not forced; callers
            // receive it instead of an error.
            Observable.just("")
        } else {
            Observable.just(publicKeyValue.value)
        }

    }

    /**
     * Asks the server to sign for the given key index and tool. Failures are retried through the
     * account manager's retry handler before the error reaches the subscriber.
     */
    fun fetchSignedMessage(
        keyIndex: Int, serialNumber: String,
        publicKeyBase64: String
    ): Observable<SignedMessageResponseDTO> {
        return retryConfig.retryHandler.let { retryHandler ->
            webServiceClient.apiService.getApi()
                .getSignedMessage(keyIndex, serialNumber, publicKeyBase64)
                .retryWhen(retryHandler)
        }
    }

    //Send Read command to tool to read the current locking configuration from tool
    fun readToolLockingConfiguration(tagSuffix: String): Observable<Any> {
        // The lock is held only while the operation is built and the Observable is returned, not
        // while the BLE read runs after subscription.
        synchronized(mBleV4ToolCommunicationManagerBase) {
            return mBleV4ToolCommunicationManagerBase.bleOperationsQueue
                .executeOperation(
                    ReadToolLockingConfigurationBleOperation(
                        tag = "ReadToolLockingConfigurationBleOperation$tagSuffix",
                        priority = BleOperationPriority.VERY_HIGH
                    ),
                    ReadToolLockingConfigurationBleOperationResult::class
                )
                .map(BleOperationResultMapper.toolLockingCast)
                .concatMap(BleOperationResultMapper.toolLockingMapper)
        }
    }

    fun logSendToolLocation(message: String, isSuccess: Boolean, serialNumber: String, bluetoothSpecModelId: Int, isUserTool: Boolean,  t: Throwable?) {
        // The model is looked up by id before the product. A failed product query is only printed,
        // leaving product, productId, name and color null in the event.
        val model = toolStore.findModelById(bluetoothSpecModelId)
        var product: Product? = null
        var productId: String? = null
        var name: String? = null
        var color: String? = null
        try {
            product = productRepository.findProductByServerId(model.productId)
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        product?.let {
            productId = it.serverId.toString()
            name = it.productName
            color = it.productColor
        }

        val params = mutableMapOf<String, String>()
        params["SerialNumber"] = serialNumber
        params["Success"] = isSuccess.toString()
        // The checks run in order, so an HttpException while offline is reported as "No internet
        // connection", not "Server error"; a null throwable gives an empty cause.
        params["Cause"] = if (t == null) "" else if (LinkUtils.isNetworkConnected(application) == false) "No internet connection" else if (t is HttpException) "Server error" else "Unknown"
        // A user tool is logged as "User"; every other case is logged as "Owner".
        params["Role"] = if (isUserTool) "User" else "Owner"

        val category = DispatchingHandler(AnalyticsCategoryType.TOOL_LOCATION, "Send Tool Location", 14)

        // The message, color and product fields go into the tracked event along with the parameter
        // map built above.
        mAnalyticsLogger.track(category, KindedFactory(message, 0, color, "SendToolLocation"), q2_2(productId, name, null, params, 16), false)
    }

    fun updateConnectedToolLocation2(operation: String, force: Boolean, subTag: Int, advertisedBluetoothModelId: String, companyId: String, uuid: String, latitude: Double, longitude: Double, altitude: Double, ownerPublicKeyBase64: String, serialNumber: String): Observable<Any> {
        // The timestamp is taken once, when the call is made. Retries resend the same UTC time
        // instead of a new one.
        val timestamp = DateTime.now(DateTimeZone.UTC).toString()
        return retryConfig.retryHandler.let { retryHandler ->
            val message = UpdateConnectedToolLocationMessageDto(advertisedBluetoothModelId, companyId, uuid, timestamp,
                latitude, altitude, longitude, ownerPublicKeyBase64, serialNumber)
            // The logging callbacks pass subTag as the model id for the product lookup and force
            // as the user-tool flag.
            webServiceClient.apiService.getApi()
                .updateConnectedToolLocation(message)
                .retryWhen(retryHandler)
                .map(ResponseMapper.voidResultAlt as Function<Any, Any>)
                .doOnError { t -> logSendToolLocation(operation, false, serialNumber, subTag, force, t) }
                .doOnNext { logSendToolLocation(operation, true, serialNumber, subTag, force, null) }
        }
    }

    /**
     * Sends the locking widget's new configuration to the tool, as applyLockingConfiguration
     * does; a failure is reported as whether the phone had a connection.
     */
    fun sendToolLockingConfiguration(
        connected: Boolean, connectedTool: RegisteredBLEGenericTool?, toolLockingConfiguration: BleToolLockingConfiguration?,
        successHandler: () -> Unit, failureHandler: (Boolean) -> Unit, serverId: Long? = null
    ) {
        // connected becomes isNetworkError, so a connected phone takes the branch that reads from
        // the tool. The first failure flag is inverted: offline yields failureHandler(false).
        applyLockingConfiguration(
            connected, connectedTool = connectedTool, toolLockingConfiguration = toolLockingConfiguration,
            failureHandler = { noInternet, _, _, _ -> failureHandler(!noInternet) },
            successHandler = successHandler, serverId = serverId
        )
    }

    //Send out new locking configuration to tool
    fun applyLockingConfiguration(
        isNetworkError: Boolean, isLastError: Boolean = true, connectionTimestamp: Int? = null, connectedToolId: Int? = null,
        operation: String? = null, connectedTool: RegisteredBLEGenericTool?, toolLockingConfiguration: BleToolLockingConfiguration?,
        failureHandler: (Boolean, Boolean, Boolean, Boolean) -> Unit,
        successHandler: () -> Unit,
        serverId: Long? = null) {
        // A connection timestamp takes precedence, then the tool's server id, then 0. For example,
        // a null timestamp with server id 42 gives 42.
        val id: Int = connectionTimestamp ?: connectedTool?.connectedToolServerId ?: 0
        // One shared flag object is handed to both the error step and the observer, so a value set
        // by one is visible to the other.
        val hasLastError: Ref.BooleanRef = Ref.BooleanRef()
        // The holder starts with the caller's configuration and is given to WrapperMapper in the
        // upload-only chain.
        val lockingConfigHolder = ValueHolder<BleToolLockingConfiguration?>(toolLockingConfiguration)
        var partialConfigurationToUpload: Observable<Any>? = null
        // Without the network-error flag, only an upload is attempted. Offline, the failure
        // handler fires at once with (true, false, false, false) and nothing is subscribed.
        if (isNetworkError == false) {
            if (LinkUtils.isNetworkConnected(application) == false) {
                failureHandler.invoke(true, false, false, false)
            } else if (isLastError && toolLockingConfiguration != null) {
                // The upload chain starts from the caller's configuration, passes through q0_2,
                // uploads, and then goes through WrapperMapper and LockingConfigMapper in that
                // order.
                partialConfigurationToUpload = Observable.just(toolLockingConfiguration)
                    .concatMap(q0_2(this, id, serverId).asStep())
                    .concatMap(LockingConfigurationUploadFunction(this, id, 0))
                    .map(WrapperMapper(lockingConfigHolder, 0))
                    .concatMap(LockingConfigMapper(this, connectedTool, id, 0))
            } else {
                // With no configuration, or when isLastError is false, the subscribed stream
                // errors immediately, and the observer receives that error.
                partialConfigurationToUpload = Observable.error(Throwable())
            }
        } else {
            // With the network-error flag, the tool's current configuration is read over BLE
            // before writing. Without a configuration to send, the chain starts from an empty DTO
            // instead.
            partialConfigurationToUpload = (if (isLastError && toolLockingConfiguration != null) {
                readToolLockingConfiguration(requestCounter.incrementAndGet().toString())
                    .map(LockingConfigurationMapper(toolLockingConfiguration, 2))
                    .concatMap(h_2(this, id, toolLockingConfiguration, serverId))
            } else {
                Observable.just(LockingConfigurationDTO())
            }).concatMap(q2_2(connectedTool, connectedToolId, operation, this, 6).asStep())
              .concatMap(ToolWriteMapper(this, 3).asStep())
              .concatMap(ToolWriteMapper(this, 4).asStep())
              .concatMap(ToolWriteMapper(this, 5).asStep())
              .concatMap(LockingConfigurationUploadFunction(this, id, 1))
              .concatMap(LockingConfigMapper(this, connectedTool, id, 1))
              .doOnError(x_2(hasLastError, this, failureHandler))
              .onErrorResumeNext(ToolWriteMapper(this, 2) as Function<Throwable, Observable<Any>>)
              .take(1L)
        }

        // Null only in the offline upload case, where the failure handler was already called.
        if (partialConfigurationToUpload != null) {
            partialConfigurationToUpload
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(FinallyAction(this, 0))
                .subscribe(LastSeenLockingConfigObserver(serverId, this,
                    connectedTool, connectionTimestamp, { successHandler() }, hasLastError, failureHandler
                ) as io.reactivex.rxjava3.core.Observer<Any>)
        }
    }

    /**
     * Looks up the stored tool the same way fetchLockingConfigurationForTool does. If neither
     * argument finds a tool, nothing is changed or saved.
     */
    fun mergeLockingConfigurationIntoDto(tool: RegisteredBLEGenericTool?, connectedToolId: Int?, toolLockingConfiguration: BleToolLockingConfiguration?, metadata: LastSeenLockingConfigurationMetadataDto?) {
        var connectedTool: RegisteredBLEGenericTool? = null
        if (tool != null) {
            connectedTool = toolRepository.findByConnectedToolId(tool.connectedToolServerId)
        } else if (connectedToolId != null) {
            connectedTool = toolRepository.findByConnectedToolId(connectedToolId)
        }

        connectedTool?.let {
            // If the stored last-seen DTO is not a GenericToolV4LastSeenDto, the cast throws and
            // nothing is saved.
            val lastSeenDto = GenericToolHelper.getLastSeenDto(it) as GenericToolV4LastSeenDto

            // With a null configuration the DTO is left as it is, but it is still saved and the
            // tool is still updated below.
            toolLockingConfiguration?.let { config ->
                if (lastSeenDto.toolLockingConfigurationDto == null) {
                    lastSeenDto.toolLockingConfigurationDto = ToolLockingConfigurationDto()
                }

                val toolLockingConfig = lastSeenDto.toolLockingConfigurationDto!!
                // Widened to Long; a null change id clears the stored one.
                toolLockingConfig.changeId = config.changeId?.toLong()

                // Each lock model follows the same pattern: create it if absent, copy the fields,
                // then set it back to null if it equals a fresh default, so an all-default model
                // is not stored.
                config.immediateLockModel?.let {
                    if (toolLockingConfig.immediateLockModelDto == null) {
                        toolLockingConfig.immediateLockModelDto = LockModelDto.ImmediateLockModelDto()
                    }

                    toolLockingConfig.immediateLockModelDto!!.enabled = it.enabled

                    if (toolLockingConfig.immediateLockModelDto == LockModelDto.ImmediateLockModelDto()) {
                        toolLockingConfig.immediateLockModelDto = null
                    }
                }

                config.usageTimeLockModel?.let {
                    if (toolLockingConfig.usageTimeLockModelDto == null) {
                        toolLockingConfig.usageTimeLockModelDto = LockModelDto.UsageTimeLockModelDto()
                    }

                    toolLockingConfig.usageTimeLockModelDto!!.enabled = it.enabled
                    // Each Int? is widened with toLong; a null in the tool configuration
                    // overwrites the stored value with null.
                    toolLockingConfig.usageTimeLockModelDto!!.usageCounter = it.usageCounter?.toLong()
                    toolLockingConfig.usageTimeLockModelDto!!.usageLimit = it.usageLimit?.toLong()
                    toolLockingConfig.usageTimeLockModelDto!!.usageLowThreshold = it.usageLowThreshold?.toLong()
                    toolLockingConfig.usageTimeLockModelDto!!.boostCounter = it.boostCounter?.toLong()
                    toolLockingConfig.usageTimeLockModelDto!!.boostAmount = it.boostAmount?.toLong()
                    toolLockingConfig.usageTimeLockModelDto!!.boostLimit = it.boostLimit?.toLong()

                    if (toolLockingConfig.usageTimeLockModelDto == LockModelDto.UsageTimeLockModelDto()) {
                        toolLockingConfig.usageTimeLockModelDto = null
                    }
                }

                config.absoluteTimeLockModel?.let {
                    if (toolLockingConfig.absoluteTimeLockModelDto == null) {
                        toolLockingConfig.absoluteTimeLockModelDto = LockModelDto.AbsoluteTimeLockModelDto()
                    }

                    toolLockingConfig.absoluteTimeLockModelDto!!.enabled = it.enabled
                    toolLockingConfig.absoluteTimeLockModelDto!!.usageLimit = it.usageLimit?.toLong()
                    toolLockingConfig.absoluteTimeLockModelDto!!.usageLowThreshold = it.usageLowThreshold?.toLong()
                    toolLockingConfig.absoluteTimeLockModelDto!!.boostCounter = it.boostCounter?.toLong()
                    toolLockingConfig.absoluteTimeLockModelDto!!.boostAmount = it.boostAmount?.toLong()
                    toolLockingConfig.absoluteTimeLockModelDto!!.boostLimit = it.boostLimit?.toLong()

                    if (toolLockingConfig.absoluteTimeLockModelDto == LockModelDto.AbsoluteTimeLockModelDto()) {
                        toolLockingConfig.absoluteTimeLockModelDto = null
                    }
                }

                config.operationsLockModel?.let {
                    if (toolLockingConfig.operationsLockModelDto == null) {
                        toolLockingConfig.operationsLockModelDto = LockModelDto.OperationsLockModelDto()
                    }

                    toolLockingConfig.operationsLockModelDto!!.enabled = it.enabled
                    toolLockingConfig.operationsLockModelDto!!.usageCounter = it.usageCounter?.toLong()
                    toolLockingConfig.operationsLockModelDto!!.usageLimit = it.usageLimit?.toLong()
                    toolLockingConfig.operationsLockModelDto!!.usageLowThreshold = it.usageLowThreshold?.toLong()
                    toolLockingConfig.operationsLockModelDto!!.boostCounter = it.boostCounter?.toLong()
                    toolLockingConfig.operationsLockModelDto!!.boostAmount = it.boostAmount?.toLong()
                    toolLockingConfig.operationsLockModelDto!!.boostLimit = it.boostLimit?.toLong()

                    if (toolLockingConfig.operationsLockModelDto == LockModelDto.OperationsLockModelDto()) {
                        toolLockingConfig.operationsLockModelDto = null
                    }
                }

                // After the per-model pruning, a configuration equal to a fresh default is dropped
                // entirely.
                if (toolLockingConfig == ToolLockingConfigurationDto()) {
                    lastSeenDto.toolLockingConfigurationDto = null
                }

                //Save metadata
                if (lastSeenDto.lastSeenLockingConfigurationMetadataDto == null) {
                    lastSeenDto.lastSeenLockingConfigurationMetadataDto = LastSeenLockingConfigurationMetadataDto()
                }

                val metadataDto = lastSeenDto.lastSeenLockingConfigurationMetadataDto!!

                // Only a non-null incoming flag overwrites the stored one; null keeps what was
                // stored.
                metadata?.absoluteTimeAutoIncrementEnabled?.let {
                    metadataDto.absoluteTimeAutoIncrementEnabled = it
                }

                // If auto-increment ends up enabled and no interval arrived, the stored interval
                // is kept. If it is disabled and none arrived, the interval is cleared. An
                // incoming 0 is stored as null; 600 is stored as 600.
                if (metadataDto.absoluteTimeAutoIncrementEnabled != true || metadata?.absoluteTimeAutoIncrementIntervalSeconds != null) {
                    val interval = metadata?.absoluteTimeAutoIncrementIntervalSeconds ?: 0L
                    metadataDto.absoluteTimeAutoIncrementIntervalSeconds = if (interval == 0L) null else interval
                }

                metadata?.operationsAutoRefreshEnabled?.let {
                    metadataDto.operationsAutoRefreshEnabled = it
                }

                metadata?.operationsAutoRefreshMaxInterval?.let {
                    // A zero maximum interval is stored as null; a missing value leaves the stored
                    // one untouched.
                    val interval = it.toLong()
                    metadataDto.operationsAutoRefreshMaxInterval = if (interval == 0L) null else interval
                }

                lastSeenDto.lastSeenLockingConfigurationMetadataDto = metadataDto

                // Metadata that equals a fresh default is not kept.
                if (lastSeenDto.lastSeenLockingConfigurationMetadataDto == LastSeenLockingConfigurationMetadataDto()) {
                    lastSeenDto.lastSeenLockingConfigurationMetadataDto = null
                }
            }

            // The DTO is written to the repository's copy of the tool. It is also written to the
            // caller's object when one was passed, so both hold the same data.
            GenericToolHelper.saveLastSeenDto(lastSeenDto, it)
            tool?.let { tool ->
                GenericToolHelper.saveLastSeenDto(lastSeenDto, tool)
            }
            // The repository copy is persisted last, after its DTO has been written.
            toolRepository.updateLocalTool(it, true)
        }
    }
}
