/*
 * Assembles the app's server synchronisation as RxJava steps, with one class acting as Function,
 * Consumer, BooleanSupplier or Predicate and an integer kind choosing its behaviour. As a
 * Function, kind 0 builds either the sync of the single tool held in the manager's registeredTool
 * or, when none is held, the full sync of login data, catalogues, tools, registrations, usage and
 * user descriptions. Other kinds fetch or push one see-scan tool's last-seen data. State is shared
 * through ToolListSyncManager: registeredTool, syncing, paused and enabled are read or written
 * here. The full sync reuses this class as its kind 4 filter and kind 5 step.
 */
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
 * The kind changes only accept and apply; getAsBoolean and test behave the same for every kind.
 */
class ToolSyncStep(
    private val manager: ToolListSyncManager,
    private val kind: Int,
) : Function<Any, Observable<out Any>>, Consumer<Any>, BooleanSupplier, Predicate<Any> {

    override fun accept(value: Any) {
        when (kind) {
            // Kind 3 sets the manager's paused flag, and kind 6 calls refreshProgress(1).
            3 -> {
                manager.paused = true
            }
            6 -> {
                manager.refreshProgress(1)
            }
            else -> {
                val m = manager
                androidx.lifecycle.f1_2.D(m.repository.appPreferences.preferences, "forceInitialSyncScreenOnVersion3.1.2", false)
            }
        }
    }

    override fun apply(input: Any): Observable<out Any> {
        when (kind) {
            0 -> {
                val m = manager
                // A held tool means only that tool is synced; when it is null, control falls
                // through to the full sync below.
                val tool = m.registeredTool

                val c = m.context
                if (tool != null) {
                    val emptyCompletable: Completable = io.reactivex.rxjava3.internal.operators.completable.e_2.c
                    if (tool is RegisteredBLEPressTool) {
                        if (LinkUtils.isNetworkConnected(c)) {
                            // A database error in this lookup is printed and handled like a tool
                            // with no local row.
                            val rt: RegisteredBLEPressTool? = try {
                                m.pressToolSync.database.findToolById(tool.id, ToolboxItem.ToolType.PRESSING_TOOL) as RegisteredBLEPressTool?
                            } catch (e: SQLException) {
                                e.printStackTrace()
                                null
                            }
                            // When there is no local row, nothing is synced and only ToolSyncTask
                            // kind 10 runs when the returned stream ends.
                            return if (rt == null) {
                                emptyCompletable.toObservable<Any>().doFinally(ToolSyncTask(m, 10))
                            } else {
                                val productId = tool.connectedToolModel.productId
                                val serialNumber = tool.serialNumber
                                // Completable.fromObservable discards every item, such as
                                // IntPair(0, 0), so only completion or an error matters. Each
                                // concatWith step subscribes only after the previous one
                                // completes, and the first error skips all later steps. The two
                                // findTool lookups inside the let blocks run now, while the chain
                                // is built. So whether the remote fetch and the usage push are
                                // included depends on the tool's state before any earlier step has
                                // run.
                                val completable = Completable.fromObservable(
                                    Observable.just<Any>(IntPair(0, 0))
                                        .doOnComplete(ToolSyncTask(m, 15))
                                        .concatWith(m.checkForAppUpdates())
                                        .concatWith(Observable.just("").flatMap(RemoteRegistrationSync(m.registrationRepository, false, productId, serialNumber).asStep()).doOnComplete(
                                            ResetFlagsRunnable(m,
                                                1)))
                                        .concatWith(m.syncToolUsage(rt))
                                        .concatWith(m.syncRegistration(rt))
                                        .concatWith(m.syncTriggerLogPages(rt))
                                        .concatWith(m.syncToolUsage(rt))
                                        .concatWith(
                                            m.pressToolSync.findTool(rt.connectedToolModel,
                                                rt.serialNumber).let { t: RegisteredBLEPressTool? ->
                                                if (t != null && t.connectedToolServerId != 0) m.pressToolSync.fetchRemoteTool(t) else Observable.empty<Any>()
                                            }
                                        )
                                        .concatWith(
                                            m.pressToolSync.findTool(rt.connectedToolModel,
                                                rt.serialNumber).let { t: RegisteredBLEPressTool? ->
                                                if (t != null && t.connectedToolServerId != 0 && !t.isLastSeenSynced) m.pushToolUsage(t).doOnComplete(
                                                    ResetFlagsRunnable(m, 1)) else Observable.empty<Any>()
                                            }
                                        )
                                        .concatWith(m.pressToolSync.sync(rt))
                                        .concatWith(Observable.just("").flatMap(TriggerLogSyncFunction2(m, rt, 0).asStep()))
                                        .concatWith(m.syncPendingEvents())
                                )
                                // Both flags are cleared while the chain is only being assembled,
                                // before anything subscribes. A later kind 0 call can therefore
                                // start the full sync while this tool sync is still running.
                                m.registeredTool = null
                                m.syncing = false
                                // After the tool chain, wrapResult(0) is appended. ToolSyncTask
                                // kind 19 runs only on completion, while kind 9 runs on
                                // completion, error or disposal.
                                io.reactivex.rxjava3.internal.operators.completable.a_2(completable, emptyCompletable, 0)
                                    .toObservable<Any>()
                                    .concatWith(ToolListManager.wrapResult(0))
                                    .doOnComplete(ToolSyncTask(m, 19))
                                    .doFinally(ToolSyncTask(m, 9))
                            }
                        }
                        // This is reached only without network: the tool is not synced and
                        // registeredTool stays set.
                        return ToolListManager.wrapResult(0)
                    } else if (tool is RegisteredBLEGenericTool) {
                        if (LinkUtils.isNetworkConnected(c)) {
                            val rt = m.registeredToolSync.localStore.findToolById(tool.id, ToolboxItem.ToolType.GENERIC) as RegisteredBLEGenericTool?
                            return if (rt == null) {
                                // When there is no local row, only ToolSyncTask kind 14 runs at
                                // the end.
                                emptyCompletable.toObservable<Any>().doFinally(ToolSyncTask(m, 14))
                            } else {
                                val productId = rt.connectedToolModel.productId
                                val serialNumber = rt.serialNumber
                                // This has the same shape as the press-tool chain, with
                                // syncGenericTool instead of trigger logs and toolStatusSync
                                // instead of pressToolSync. Its findTool lookups also run at
                                // assembly time.
                                val completable = Completable.fromObservable(
                                    Observable.just<Any>(IntPair(0, 0))
                                        .doOnComplete(ToolSyncTask(m, 15))
                                        .concatWith(Observable.just("").flatMap(RemoteRegistrationSync(m.registrationRepository, false, productId, serialNumber).asStep()).doOnComplete(
                                            ResetFlagsRunnable(m,
                                                1)))
                                        .concatWith(m.syncToolUsage(rt))
                                        .concatWith(m.syncRegistration(rt))
                                        .concatWith(m.syncGenericTool(rt))
                                        .concatWith(m.syncToolUsage(rt))
                                        .concatWith(
                                            m.toolStatusSync.findTool(rt.serialNumber,
                                                rt.connectedToolModel,
                                                true).let { t: RegisteredBLEGenericTool? ->
                                                if (t != null && t.connectedToolServerId != 0) m.toolStatusSync.fetchRemoteLastSeen(t) else Observable.empty<Any>()
                                            }
                                        )
                                        .concatWith(
                                            m.toolStatusSync.findTool(rt.serialNumber,
                                                rt.connectedToolModel,
                                                true).let { t: RegisteredBLETool? ->
                                                if (t != null && t.connectedToolServerId != 0 && !t.isLastSeenSynced) {
                                                    (if (t.connectedToolServerId != 0 && !t.isLastSeenSynced && t.lastSeenClientTimestamp != null) {
                                                        // postLastSeen runs only with a server id and a
                                                        // client timestamp. When the outer check passes but
                                                        // this one fails, the empty step still completes, so
                                                        // ResetFlagsRunnable kind 1 runs anyway.
                                                        val registry = m.toolStatusSync
                                                        if (t.connectedToolServerId != 0 && t.lastSeenClientTimestamp != null) registry.remote.postLastSeen(
                                                            t) else Observable.empty<Any>()
                                                    } else {
                                                        Observable.empty<Any>()
                                                    }).doOnComplete(ResetFlagsRunnable(m,
                                                        1))
                                                } else {
                                                    // With no server id, or a last-seen that is already
                                                    // synced, there is no upload and no flag reset.
                                                    Observable.empty<Any>()
                                                }
                                            }
                                        )
                                        .concatWith(m.toolStatusSync.sync(rt))
                                        .concatWith(
                                            Observable.just("").flatMap(
                                                DialogClickListener(m,
                                                    rt,
                                                    20).asStep()
                                            )
                                        )
                                )
                                // As in the press-tool branch, the flags are cleared at assembly
                                // time, not when the sync ends.
                                m.registeredTool = null
                                m.syncing = false
                                // ToolSyncTask kind 13 runs in every terminal case, and kind 19
                                // only on completion.
                                io.reactivex.rxjava3.internal.operators.completable.a_2(completable, emptyCompletable, 0)
                                    .toObservable<Any>()
                                    .concatWith(ToolListManager.wrapResult(0))
                                    .doOnComplete(ToolSyncTask(m, 19))
                                    .doFinally(ToolSyncTask(m, 13))
                            }
                        }
                        // Without network, the generic tool is not synced and registeredTool stays
                        // set.
                        return ToolListManager.wrapResult(0)
                    }
                    // Any other tool type syncs nothing and leaves registeredTool as it is.
                    return Observable.empty<Any>()
                }
                // No single tool is pending: run the full synchronisation.
                return if (LinkUtils.isNetworkConnected(c)) {
                    // The time is taken when the chain is built and handed to SyncCompletionTask,
                    // which runs after the whole sync completes.
                    val start = System.currentTimeMillis()
                    // Login data comes first: the IntPair(1, 0) item, ResetFlagsRunnable kind 0,
                    // app updates, the stored sync state, error codes and product references, each
                    // after the previous one completes.
                    val login = Observable.just<Any>(IntPair(1, 0)).doOnComplete(ResetFlagsRunnable(m, 0))
                        .concatWith(m.checkForAppUpdates())
                        .concatWith(m.syncStateStore.sync())
                        .concatWith(m.syncErrorCodes())
                        .concatWith(m.syncProductReference())
                    // Each later Observable.fromCallable(ToolboxLoader(...)) or DataLoader stage
                    // loads its list only when concat subscribes to it. Each stage therefore sees
                    // the database as the stages before it left it. In the DataLoader kind 1
                    // stage, this class's kind 4 keeps the stale tools and kind 5 pushes their
                    // last-seen.
                    val moj = m.scheduler
                    val toolSync = login.concatWith(moj.fetchAssets().doOnComplete(ResetFlagsRunnable(m, 1))).concatWith(moj.fetchManifest(c)).concatWith(m.syncTriggerLogs())
                        .concatWith(Observable.just("").flatMap(MultiTaskHandler(m.registrationRepository, 1, false).asStep()).doOnComplete(
                            ResetFlagsRunnable(m, 1)))
                        .concatWith(m.toolboxRepo.syncAllTools(false).subscribeOn(Schedulers.io()).doOnComplete(ToolSyncTask(m, 19)))
                        // Tools before registrations, as a single tool's sync pushes them: a removed registration's upload
                        // deletes its tool here, so the tool's removal would never reach the server after it.
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 3))
                                .doOnComplete(ResetFlagsRunnable(m, 1))
                                .concatMap(ResponseMapper(0).asStep())
                                .concatMap(ToolSyncFunction(m, 10).asStep())
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 5))
                                .doOnComplete(ResetFlagsRunnable(m, 1))
                                .concatMap(ResponseMapper(1).asStep())
                                .concatMap(ToolSyncFunction(m, 13).asStep())
                                .doOnNext(ToolSyncFunction(m, 14))
                        )
                        .concatWith(m.syncToolSettings())
                        .concatWith(m.createSyncObservable())
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 0))
                                .concatMap(PressToolFunctionAdapter(28).asStep())
                                .concatMap(ToolSyncFunction(m, 0).asStep())
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 2))
                                .subscribeOn(Schedulers.io())
                                .concatMap(PressToolFunctionAdapter(27).asStep())
                                .filter(ToolSyncFunction(m, 7))
                                .concatMap(ToolSyncFunction(m, 8).asStep())
                                .doOnComplete(ResetFlagsRunnable(m, 1))
                        )
                        .concatWith(
                            Observable.fromCallable(DataLoader(m, 1))
                                .subscribeOn(Schedulers.io())
                                .concatMap(ResponseMapper(6).asStep())
                                .filter(ToolSyncStep(m, 4))
                                .concatMap(ToolSyncStep(m, 5))
                                .doOnComplete(ToolSyncTask(m, 19))
                        )
                        .concatWith(
                            // Each generic tool's last-seen document from the server first, as a tool's own sync fetches it.
                            Observable.fromCallable(ToolboxLoader(m, 1))
                                .subscribeOn(Schedulers.io())
                                .concatMap(PressToolFunctionAdapter(28).asStep())
                                .concatMap { m.toolStatusSync.fetchRemoteLastSeen(it as RegisteredBLEGenericTool) }
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 1))
                                .subscribeOn(Schedulers.io())
                                .concatMap(PressToolFunctionAdapter(28).asStep())
                                .filter(ToolSyncFunction(m, 1))
                                .concatMap(ToolSyncFunction(m, 2).asStep())
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 4))
                                .subscribeOn(Schedulers.io())
                                .concatMap(PressToolFunctionAdapter(28).asStep())
                                .concatMap(ToolSyncFunction(m, 11).asStep())
                        )
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 1))
                                .subscribeOn(Schedulers.io())
                                .concatMap(PressToolFunctionAdapter(28).asStep())
                                .concatMap(ToolSyncFunction(m, 3).asStep())
                        )
                        .doOnComplete(ToolSyncTask(m, 11))
                        .concatWith(m.syncPendingEvents())
                        .concatWith(m.syncDailyUsage())
                        .concatWith(m.syncLastSeenData())
                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 0))
                                .concatMap(PressToolFunctionAdapter(28).asStep())
                                .concatMap(ToolSyncFunction(m, 15).asStep())
                        )

                        .concatWith(
                            Observable.fromCallable(ToolboxLoader(m, 0))
                                .map(PressToolFunctionAdapter(25))
                                .concatMap(PressToolFunctionAdapter(28).asStep())
                                .concatMap(ToolSyncFunction(m, 4).asStep())
                        )
                    // Unlike the loader stages, this query runs immediately on the calling thread
                    // while the chain is assembled. So only descriptions that were unsynchronised
                    // before the sync starts are uploaded in this run.
                    val v = m.syncStateStore
                    val list = v.mUserDescriptionManager.localRepo.getUserDescriptionDao().queryBuilder().where().eq("issynchronized", false).query()
                    // An empty result adds no step at all.
                    val userDescriptions = if (list.isEmpty()) {
                        Observable.empty<Any>()
                    } else {
                        // flatMap subscribes to every upload at once, so they need not finish in
                        // list order, and any error ends the whole sync.
                        Observable.fromIterable(list).flatMap(UserDescriptionSyncStep(v, 3).asStep())
                    }
                    // All items are discarded, and wrapResult(1) is appended only after success.
                    // SyncCompletionTask kind 0 runs on completion, and ToolSyncTask kind 12 runs
                    // on completion, error or disposal.
                    Completable.fromObservable(
                        toolSync.concatWith(userDescriptions)
                    ).toObservable<Any>()
                        .concatWith(ToolListManager.wrapResult(1))
                        .doOnComplete(SyncCompletionTask(m, start, 0))
                        .doFinally(ToolSyncTask(m, 12))
                } else {
                    // When offline, no sync step runs and only wrapResult(1) is returned.
                    ToolListManager.wrapResult(1)
                }
            }
            2 -> {
                // The input must be a RegisteredBLESeeScanTool; any other type fails this cast
                // with ClassCastException.
                val tool: RegisteredBLETool? = input as RegisteredBLESeeScanTool?
                val z = manager.syncRepo
                // Example: a tool with connectedToolServerId 0 has no server record, so an empty
                // stream completes at once. Otherwise failed fetches are retried as the tool
                // manager's retryHandler decides, and the result is mapped through
                // DialogClickListener kind 24.
                return if (tool != null && tool.connectedToolServerId != 0) {
                    z.apiService.fetchLastSeen(tool).retryWhen(z.toolManager.retryHandler)
                        .map(DialogClickListener(z, tool, 24))
                } else {
                    Observable.empty<Any>()
                }
            }
            else -> {
                val tool: RegisteredBLETool? = input as RegisteredBLESeeScanTool?
                val m = manager
                // Example: server id 12, isLastSeenSynced false and a client timestamp present
                // lead to refreshLastSeen. The same tool with isLastSeenSynced true, or without a
                // timestamp, gives an empty stream. The full sync reaches this branch as
                // ToolSyncStep kind 5.
                return if (tool != null && tool.connectedToolServerId != 0 && !tool.isLastSeenSynced && tool.lastSeenClientTimestamp != null) {
                    m.syncRepo.apiService.refreshLastSeen(tool)
                } else {
                    Observable.empty<Any>()
                }
            }
        }
    }

    override fun getAsBoolean(): Boolean {
        val m = manager
        // && binds tighter than ||, so the result is true when offline, or when sync is disabled
        // and no single tool is pending. Example: enabled false, registeredTool set and network up
        // give false.
        return !m.enabled && m.registeredTool == null || !LinkUtils.isNetworkConnected(m.context)
    }

    override fun test(value: Any): Boolean {
        // Kind is ignored here, and values that are not RegisteredBLESeeScanTool fail the cast.
        // The full sync uses kind 4 as this filter, so only tools whose last-seen is stale reach
        // the kind 5 refresh.
        val tool = value as RegisteredBLESeeScanTool
        return ToolListManager.isLastSeenStale(tool)
    }

}

/** The kinded steps implement Function without the Observable result type that concatMap and flatMap name. */
@Suppress("UNCHECKED_CAST")
internal fun Any.asStep(): Function<Any, Observable<Any>> = this as Function<Any, Observable<Any>>
