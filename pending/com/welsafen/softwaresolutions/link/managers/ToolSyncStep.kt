package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.activities.DialogClickListener
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ToolboxItem
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BooleanSupplier
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import java.sql.SQLException

/**
 * One class plays four RxJava roles. `kind` picks the branch in `accept` and `apply`, while
 * `getAsBoolean` and `test` ignore it.
 */
class ToolSyncStep(
    private val manager: ToolListSyncManager,
    private val kind: Int,
) : Function<Any, Observable<out Any>>, Consumer<Any>, BooleanSupplier, Predicate<Any> {

    /**
     * Kind 3 sets the manager's pause flag and kind 6 calls `refreshProgress(1)`. Every other kind
     * falls through to the preference call.
     */
    override fun accept(value: Any) {
        when (kind) {
            3 -> {
                manager.paused = true
            }
            6 -> {
                manager.refreshProgress(1)
            }
            else -> {
                val m = manager
                androidx.lifecycle.f1_2.D(m.appSettings.store.preferences, "forceInitialSyncScreenOnVersion3.1.2", false)
            }
        }
    }

    override fun apply(input: Any): Observable<out Any> {
        when (kind) {
            0 -> {
                val m = manager
                // A pending registered tool gets a sync of only that tool. With none pending, the
                // full synchronisation below runs instead.
                val tool = m.registeredTool

                val c = m.context
                if (tool != null) {
                    val emptyCompletable: Completable = io.reactivex.rxjava3.internal.operators.completable.e_2.c
                    if (tool is RegisteredBLEPressTool) {
                        if (LinkUtils.isNetworkConnected(c)) {
                            // A failed SQL lookup is logged and treated like a missing tool, so
                            // the chain ends through ToolSyncTask 10 rather than with an error.
                            val rt: RegisteredBLEPressTool? = try {
                                m.pressToolRepository.repository.findById(tool.id, ToolboxItem.ToolType.PRESSING_TOOL) as RegisteredBLEPressTool?
                            } catch (e: SQLException) {
                                e.printStackTrace()
                                null
                            }
                            return if (rt == null) {
                                emptyCompletable.toObservable<Any>().doFinally(ToolSyncTask(m, 10))
                            } else {
                                // Product id and serial come from the pending tool, not from the
                                // reloaded `rt`.
                                val productId = tool.connectedToolModel.productId
                                val serialNumber = tool.serialNumber
                                // concatWith runs each step only after the previous one completes,
                                // and an error skips all later steps. Records are synced both
                                // before and after settings and events. The two `findTool` lookups
                                // inside `let` run now, while the chain is assembled, so they see
                                // the database as it was before any step ran.
                                val completable = Completable.fromObservable(
                                    Observable.just<Any>(IntPair(0, 0))
                                        .doOnComplete(ToolSyncTask(m, 15))
                                        .concatWith(m.syncUserSession())
                                        .concatWith(Observable.just("").flatMap(RemoteRegistrationSync(m.sessionContext, false, productId, serialNumber)).doOnComplete(
                                            ResetFlagsRunnable(m,
                                                1)))
                                        .concatWith(m.syncToolRecords(rt))
                                        .concatWith(m.syncToolSettings(rt))
                                        .concatWith(m.syncToolEvents(rt))
                                        .concatWith(m.syncToolRecords(rt))
                                        .concatWith(
                                            m.pressToolRepository.findTool(rt.connectedToolModel,
                                                rt.serialNumber).let { t: RegisteredBLEPressTool? ->
                                                if (t != null && t.connectedToolServerId != 0) m.pressToolRepository.fetchRemoteTool(t) else Observable.empty<Any>()
                                            }
                                        )
                                        .concatWith(
                                            m.pressToolRepository.findTool(rt.connectedToolModel,
                                                rt.serialNumber).let { t: RegisteredBLEPressTool? ->
                                                if (t != null && t.connectedToolServerId != 0 && !t.isLastSeenSynced) m.syncLastSeen(t).doOnComplete(
                                                    ResetFlagsRunnable(m, 1)) else Observable.empty<Any>()
                                            }
                                        )
                                        .concatWith(m.syncPressToolData(rt))
                                        .concatWith(Observable.just("").flatMap(TriggerLogSyncFunction2(m, rt, 0)))
                                        .concatWith(m.syncPendingChanges())
                                )
                                // Cleared as soon as the chain is built, before anyone subscribes.
                                // From here on `getAsBoolean` sees no pending tool even while this
                                // sync is still running.
                                m.registeredTool = null
                                m.syncing = false
                                // ToolSyncTask 19 runs only on normal completion. ToolSyncTask 9
                                // also runs on error or dispose.
                                io.reactivex.rxjava3.internal.operators.completable.a_2(completable, emptyCompletable, 0)
                                    .toObservable<Any>()
                                    .concatWith(wrapResult(0))
                                    .doOnComplete(ToolSyncTask(m, 19))
                                    .doFinally(ToolSyncTask(m, 9))
                            }
                        }
                        // Reached only when offline, so no tool sync is attempted.
                        return wrapResult(0)
                    } else if (tool is RegisteredBLEGenericTool) {
                        if (LinkUtils.isNetworkConnected(c)) {
                            // A lookup failure here leaves `apply`, because only the press-tool
                            // branch maps SQLException to null.
                            val rt = m.toolStore.repository.findById(tool.id, ToolboxItem.ToolType.GENERIC) as RegisteredBLEGenericTool?
                            return if (rt == null) {
                                emptyCompletable.toObservable<Any>().doFinally(ToolSyncTask(m, 14))
                            } else {
                                // In this branch product id and serial come from the reloaded
                                // record `rt`.
                                val productId = rt.connectedToolModel.productId
                                val serialNumber = rt.serialNumber
                                val completable = Completable.fromObservable(
                                    Observable.just<Any>(IntPair(0, 0))
                                        .doOnComplete(ToolSyncTask(m, 15))
                                        .concatWith(Observable.just("").flatMap(RemoteRegistrationSync(m.sessionContext, false, productId, serialNumber)).doOnComplete(
                                            ResetFlagsRunnable(m,
                                                1)))
                                        .concatWith(m.syncToolRecords(rt))
                                        .concatWith(m.syncToolSettings(rt))
                                        .concatWith(m.syncToolEvents(rt))
                                        .concatWith(m.syncToolRecords(rt))
                                        .concatWith(
                                            m.registeredToolManager.findTool(rt.serialNumber,
                                                rt.connectedToolModel,
                                                true).let { t: RegisteredBLEGenericTool? ->
                                                if (t != null && t.connectedToolServerId != 0) m.registeredToolManager.fetchRemoteLastSeen(t) else Observable.empty<Any>()
                                            }
                                        )
                                        .concatWith(
                                            m.registeredToolManager.findTool(rt.serialNumber,
                                                rt.connectedToolModel,
                                                true).let { t: RegisteredBLETool? ->
                                                if (t != null && t.connectedToolServerId != 0 && !t.isLastSeenSynced) {
                                                    (if (t.connectedToolServerId != 0 && !t.isLastSeenSynced && t.lastSeenClientTimestamp != null) {
                                                        // The upload needs a server id and a client
                                                        // timestamp. When either is missing, the empty
                                                        // branch still completes, so ResetFlagsRunnable 1
                                                        // runs either way.
                                                        val registry = m.registeredToolManager
                                                        if (t.connectedToolServerId != 0 && t.lastSeenClientTimestamp != null) registry.toolService.uploadLastSeen(
                                                            t) else Observable.empty<Any>()
                                                    } else {
                                                        Observable.empty<Any>()
                                                    }).doOnComplete(ResetFlagsRunnable(m,
                                                        1))
                                                } else {
                                                    Observable.empty<Any>()
                                                }
                                            }
                                        )
                                        .concatWith(m.syncGenericToolData(rt))
                                        .concatWith(
                                            Observable.just("").flatMap(
                                                DialogClickListener(m,
                                                    rt,
                                                    20)
                                            )
                                        )
                                )
                                m.registeredTool = null
                                m.syncing = false
                                io.reactivex.rxjava3.internal.operators.completable.a_2(completable, emptyCompletable, 0)
                                    .toObservable<Any>()
                                    .concatWith(wrapResult(0))
                                    .doOnComplete(ToolSyncTask(m, 19))
                                    .doFinally(ToolSyncTask(m, 13))
                            }
                        }
                        return wrapResult(0)
                    }
                    // A pending tool of any other type gets no sync and completes empty.
                    return Observable.empty<Any>()
                }
                // No single tool is pending: run the full synchronisation.
                return if (LinkUtils.isNetworkConnected(c)) {
                    // Passed to SyncCompletionTask as the start time of the full sync.
                    val start = System.currentTimeMillis()
                    // Session, sync state, profile and settings must finish before any model or
                    // tool step starts.
                    val login = Observable.just<Any>(IntPair(1, 0)).doOnComplete(ResetFlagsRunnable(m, 0))
                        .concatWith(m.syncUserSession())
                        .concatWith(m.syncState.sync())
                        .concatWith(m.syncUserProfile())
                        .concatWith(m.syncUserSettings())
                    val moj = m.modelCatalog
                    // Models and their resources are synced before tool models, and tool models
                    // before the toolbox fetch.
                    val toolSync = login.concatWith(moj.syncModels().doOnComplete(ResetFlagsRunnable(m, 1))).concatWith(moj.syncModelResources(c)).concatWith(m.syncToolModels())
                        .concatWith(Observable.just("").flatMap(MultiTaskHandler(m.sessionContext, 1, false)).doOnComplete(
                            ResetFlagsRunnable(m, 1)))
                        .concatWith(m.toolboxRepo.fetchToolbox(false).subscribeOn(Schedulers.io()).doOnComplete(ToolSyncTask(m, 19)))
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 5))
                                .doOnComplete(ResetFlagsRunnable(m, 1))
                                .concatMap(ResponseMapper(1))
                                .concatMap(ToolSyncFunction(m, 13))
                                .doOnNext(ToolSyncFunction(m, 14))
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 3))
                                .doOnComplete(ResetFlagsRunnable(m, 1))
                                .concatMap(ResponseMapper(0))
                                .concatMap(ToolSyncFunction(m, 10))
                        )
                        .concatWith(m.syncToolboxItems())
                        .concatWith(m.createSyncObservable())
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 0))
                                .concatMap(PressToolFunctionAdapter(28))
                                .concatMap(ToolSyncFunction(m, 0))
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 2))
                                .subscribeOn(Schedulers.io())
                                .concatMap(PressToolFunctionAdapter(27))
                                .filter(ToolSyncFunction(m, 7))
                                .concatMap(ToolSyncFunction(m, 8))
                                .doOnComplete(ResetFlagsRunnable(m, 1))
                        )
                        .concatWith(
                            Observable.fromCallable(SeeScanToolsCallable(m, 1))
                                .subscribeOn(Schedulers.io())
                                .concatMap(ResponseMapper(6))
                                .filter(ToolSyncStep(m, 4))
                                .concatMap(ToolSyncStep(m, 5))
                                .doOnComplete(ToolSyncTask(m, 19))
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 1))
                                .subscribeOn(Schedulers.io())
                                .concatMap(PressToolFunctionAdapter(28))
                                .filter(ToolSyncFunction(m, 1))
                                .concatMap(ToolSyncFunction(m, 2))
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 4))
                                .subscribeOn(Schedulers.io())
                                .concatMap(PressToolFunctionAdapter(28))
                                .concatMap(ToolSyncFunction(m, 11))
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 1))
                                .subscribeOn(Schedulers.io())
                                .concatMap(PressToolFunctionAdapter(28))
                                .concatMap(ToolSyncFunction(m, 3))
                        )
                        .doOnComplete(ToolSyncTask(m, 11))
                        .concatWith(m.syncPendingChanges())
                        .concatWith(m.syncPendingDeletions())
                        .concatWith(m.syncPendingRecords())
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 0))
                                .concatMap(PressToolFunctionAdapter(28))
                                .concatMap(ToolSyncFunction(m, 15))
                        )

                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 0))
                                .map(PressToolFunctionAdapter(25))
                                .concatMap(PressToolFunctionAdapter(28))
                                .concatMap(ToolSyncFunction(m, 4))
                        )
                    // Unsynchronised user descriptions are queried once, while the chain is being
                    // built. Descriptions created during `toolSync` are not part of this run.
                    val v = m.unitOfWorkSync
                    val list = v.userDescriptionManager.localRepo.userDescriptionDao.queryBuilder().where().eq("issynchronized", false).query()
                    val userDescriptions = if (list.isEmpty()) {
                        Observable.empty<Any>()
                    } else {
                        // flatMap may run these uploads concurrently and finish them out of order,
                        // unlike the concatMap steps above.
                        Observable.fromIterable(list).flatMap(UserDescriptionSyncStep(v, 3))
                    }
                    // fromObservable drops every emitted item and passes on only completion or
                    // error. `wrapResult(1)` is therefore the one value downstream sees after
                    // success.
                    Completable.fromObservable(
                        toolSync.concatWith(userDescriptions)
                    ).toObservable<Any>()
                        .concatWith(wrapResult(1))
                        .doOnComplete(SyncCompletionTask(m, start, 0))
                        .doFinally(ToolSyncTask(m, 12))
                } else {
                    // Offline, no sync runs and only `wrapResult(1)` is returned.
                    wrapResult(1)
                }
            }
            2 -> {
                // A non-null input of any other tool type throws ClassCastException here.
                val tool: RegisteredBLETool? = input as RegisteredBLESeeScanTool?
                val z = manager.seeScanToolManager
                // Tools whose server id is 0 are skipped without a remote call.
                return if (tool != null && tool.connectedToolServerId != 0) {
                    // `retryWhen` resubscribes to the fetch according to the retry handler before
                    // mapping the result.
                    z.toolService.fetchRemoteTool(tool).retryWhen(z.retryConfig.retryHandler)
                        .map(DialogClickListener(z, tool, 24))
                } else {
                    Observable.empty<Any>()
                }
            }
            else -> {
                val tool: RegisteredBLETool? = input as RegisteredBLESeeScanTool?
                val m = manager
                // The upload runs only when all four hold: server id set, last seen not yet
                // synced, and a client timestamp present.
                return if (tool != null && tool.connectedToolServerId != 0 && !tool.isLastSeenSynced && tool.lastSeenClientTimestamp != null) {
                    m.seeScanToolManager.toolService.uploadLastSeen(tool)
                } else {
                    Observable.empty<Any>()
                }
            }
        }
    }

    /**
     * `&&` binds tighter than `||`. Being offline alone therefore yields true; otherwise true
     * needs sync disabled and no pending tool. Example: enabled, no tool, online gives false.
     */
    override fun getAsBoolean(): Boolean {
        val m = manager
        return !m.enabled && m.registeredTool == null || !LinkUtils.isNetworkConnected(m.context)
    }

    override fun test(value: Any): Boolean {
        // Any value that is not a RegisteredBLESeeScanTool throws ClassCastException.
        val tool = value as RegisteredBLESeeScanTool
        return isLastSeenStale(tool)
    }

}
