/*
 * Builds the RxJava pipelines that move data between local stores and the server: app updates,
 * error codes, daily usage, last-seen data, product references and categories, tool settings,
 * per-tool last-seen, pending events, tool usage, trigger-log pages and registrations. Each method
 * reads local state from one of the repository and manager fields, then returns an Observable that
 * carries out the remote steps. Most of these pipelines attach ResetFlagsRunnable kind 1 on
 * completion, and syncGenericTool is left to subclasses. SQL failures while reading local state
 * are printed and replaced by a fallback, such as an empty list, an epoch date, a null cursor or
 * an empty Observable.
 */
package com.welsafen.softwaresolutions.link.managers;

import analytics.AnalyticsTracker;

import android.app.AlarmManager;
import android.content.Context;

import app.link.repository.ProductSearchRepository;

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Minutes;

public abstract class ToolListManager {

    public static boolean isLastSeenStale(RegisteredBLETool tool) {
        // A tool is stale when it was never synced or more than five whole minutes have passed.
        // minutesBetween truncates, so 5 minutes 59 seconds counts as 5 and is not stale, while 6
        // minutes is.
        if (tool.getLastSeenDocumentSyncedDate() == null || Minutes.minutesBetween(tool.getLastSeenDocumentSyncedDate(), DateTime.now()).getMinutes() > 5)
            return true;
        else
            return false;
    }

    public AlarmManager alarmManager;

    public AnalyticsTracker dbHelper;

    /** Set when a toolbox load has ended (ResetFlagsRunnable kind 0). */
    public boolean isLoading;
    public boolean isLoaded;

    public boolean paused;
    public boolean enabled;
    public boolean syncing;

    public Context context;

    public ProductRepository productSync;
    public OrganizationsManager eventSync;
    public PressToolRepository pressToolSync;
    public ProductCategoryRepository usageSync;
    public RegisteredToolSyncManager registeredToolSync;
    public ActiveEventCodesRepository errorCodeSync;
    public ProductRegistrationManager registrationRepository;
    public MultiCallback transformer;
    public ServiceCenterCategoryRepository syncTask;

    public UnitOfWorkSyncManager syncStateStore;
    public PressToolTriggerLogDao triggerLogRepository;
    public ProductContext lastSeenSync;

    public AccountManager repository;

    public ToolAssetManager scheduler;
    public RegisteredToolManager toolStatusSync;
    public ToolDataManager bleEventSync;

    /**
     * Emits exactly one IntPair holding the count and 1, then completes.
     */
    public static io.reactivex.rxjava3.core.Observable wrapResult(int count) {
        return io.reactivex.rxjava3.core.Observable.just(new IntPair(count, 1));
    }

    /** The registered press tools (getPressingTools), whose usage and trigger logs the sync's steps push. */
    public final ArrayList loadToolboxItems() {
        return getPressingTools();
    }

    /**
     * Returns a new list of every stored PRESSING_TOOL row; if the query fails the list comes back
     * empty, never null.
     */
    public final ArrayList getPressingTools() {
        ArrayList keys = new ArrayList<>();
        try {
            PressToolRepository db = pressToolSync;
            db.getClass();
            ArrayList result = new ArrayList<>();
            result.addAll(db.database.getByType(ToolboxItem.ToolType.PRESSING_TOOL));
            keys.addAll(result);
            result.size();
        } catch (SQLException se) {
            se.printStackTrace();
        }
        return keys;
    }

    public final io.reactivex.rxjava3.core.Observable checkForAppUpdates() {
        AccountManager apiService = repository;
        com.welsafen.softwaresolutions.link.dal.remote.RemoteDataSources remote = apiService.remoteDataSource;
        // The request names the platform, package and app version as fixed strings. The timeout
        // sits before retryWhen, so each retried attempt gets its own 8-second limit.
        // onErrorResumeNext at the end turns a failure that outlasts the retries into the fallback
        // from ResponseMapper kind 2 instead of an error.
        return remote.productApi.getApi().getUpdatesAvailable("android", "com.welsafen.softwaresolutions.link", "3.1.6")
                .doOnError(new com.welsafen.softwaresolutions.link.dal.remote.RemoteErrorHandler(remote, 2))
                .timeout(8L, TimeUnit.SECONDS)
                .retryWhen(apiService.retryHandler)
                .doOnNext(new RetryHandler(apiService, 5))
                .onErrorResumeNext(new ResponseMapper(2));
    }

    public abstract io.reactivex.rxjava3.core.Observable syncGenericTool(RegisteredBLEGenericTool genericTool) throws SQLException;

    public final io.reactivex.rxjava3.core.Observable syncErrorCodes() {
        androidx.compose.material3.l_2 store = errorCodeSync;
        AccountManager manager = (AccountManager) store.c;
        String locale = manager.getLocaleCode();
        // Reads the last error-code sync time from preferences; with no stored value the default 0
        // gives the epoch, 1970-01-01T00:00:00.000Z, as the start of the request.
        String since = new DateTime(manager.appPreferences.preferences.getLong("EVENT_CODES_LAST_SYNC_DATE", 0L)).withZone(DateTimeZone.UTC).toString();
        // This timestamp is taken before the request is built and passed to the completion task,
        // not read after the download finishes.
        DateTime syncTimestamp = new DateTime();
        com.welsafen.softwaresolutions.link.dal.remote.ApiManagerPair pair_ = (com.welsafen.softwaresolutions.link.dal.remote.ApiManagerPair) store.b;
        // The maps run in order on the response, and the completion task runs only if the whole
        // chain completes without error.
        return pair_.apiService.getApi().getErrorCodes(locale, since)
                .retryWhen(pair_.manager.retryHandler)
                .map(new ResponseMapper(3))
                .map(new ResponseMapper(4))
                .map(new MultiCallback(store, 0))
                .doOnComplete(new DatabaseOperationTask(store, syncTimestamp, 5));
    }

    public final io.reactivex.rxjava3.core.Observable syncDailyUsage() {
        // ToolboxLoader kind 0 supplies the input once per subscription, and concatMap then
        // handles items one after another in order. doOnComplete is attached to the callable
        // source, so ResetFlagsRunnable fires when that single emission completes and does not
        // wait for the concatMapped sync steps.
        return io.reactivex.rxjava3.core.Observable.fromCallable(new ToolboxLoader(this, 0))
                .doOnComplete(new ResetFlagsRunnable(this, 1))
                .concatMap(new PressToolFunctionAdapter(28))
                .concatMap(new ToolSyncFunction(this, 12));
    }

    public final io.reactivex.rxjava3.core.Observable syncLastSeenData() {
        // Same shape as syncDailyUsage, with ToolboxLoader kind 6 and ToolSyncFunction kind 17.
        return io.reactivex.rxjava3.core.Observable.fromCallable(new ToolboxLoader(this, 6))
                .doOnComplete(new ResetFlagsRunnable(this, 1))
                .concatMap(new PressToolFunctionAdapter(28))
                .concatMap(new ToolSyncFunction(this, 17));
    }

    public final io.reactivex.rxjava3.core.Observable syncProductReference() {
        ProductRepository repo = productSync;
        ProductSearchRepository search = repo.dbHelper;
        search.getClass();
        Product ref = null;
        try {
            // Picks the newest product by reference date, breaking ties by the highest server id;
            // a query failure is printed and treated as no product.
            ref = (Product) search.database.getDao(Product.class).queryBuilder()
                    .orderBy("referenceDate", false)
                    .orderBy("serverId", false)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The cursor is used only when both a non-zero server id and a reference date exist;
        // otherwise both values are null. For example, a product with server id 0 gives a null
        // cursor even when its date is set.
        boolean hasRef = ref != null && ref.getServerId() != 0 && ref.getReferenceDate() != null;
        Integer lastId = hasRef ? Integer.valueOf(ref.getServerId()) : null;
        String lastDate = hasRef ? ref.getReferenceDate() : null;
        com.welsafen.softwaresolutions.link.dal.remote.ProductsRemoteDeps deps = repo.remoteService;
        deps.getClass();
        // The first page uses the stored cursor and later cursors arrive through this subject,
        // which ProductsPageLoader receives; concatMap requests the pages one at a time.
        io.reactivex.rxjava3.subjects.f_2 control = new io.reactivex.rxjava3.subjects.f_2();
        io.reactivex.rxjava3.core.Observable cursorFlow = io.reactivex.rxjava3.core.Observable.concat(
                io.reactivex.rxjava3.core.Observable.just(new com.welsafen.softwaresolutions.link.dal.remote.ProductReferenceCursor(lastDate, lastId)),
                control
        );
        return cursorFlow
                .concatMap(new com.welsafen.softwaresolutions.link.dal.remote.ProductsPageLoader(deps, control))
                .concatMapIterable(new com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper(6))
                .toList()
                .toObservable()
                .doOnError(new com.welsafen.softwaresolutions.link.dal.remote.RemoteErrorConsumer(deps, 11))
                .retryWhen(repo.localStore.retryHandler)
                .map(new ProductSyncHandler2(repo))
                .doOnNext(new ProductSyncHandler2(repo))
                .doOnComplete(new ResetFlagsRunnable(this, 1));
    }

    public final io.reactivex.rxjava3.core.Observable syncTriggerLogs() {
        DateTime lastSync;
        ProductCategoryRepository categories = usageSync;
        categories.getClass();
        try {
            lastSync = categories.databaseHelper.getLastSyncDate();
        } catch (SQLException e) {
            e.printStackTrace();
            // Falls back to the epoch in UTC when the last sync date cannot be read.
            lastSync = new DateTime(0L).toDateTime(DateTimeZone.UTC);
        }
        com.welsafen.softwaresolutions.link.dal.remote.ProductCategoriesDeps deps = categories.remoteDao;
        deps.getClass();
        // Page numbers start at 1 and are requested one at a time. takeUntil stops after the first
        // page its predicate accepts and still emits that page, so the huge range is never
        // exhausted.
        return io.reactivex.rxjava3.core.Observable.range(1, Integer.MAX_VALUE)
                .concatMap((io.reactivex.rxjava3.functions.Function) new com.welsafen.softwaresolutions.link.activities.DialogClickListener(deps, lastSync, 5))
                .takeUntil(new com.welsafen.softwaresolutions.link.dal.remote.ProductCategoriesPageControl(deps))
                .collect(new com.welsafen.softwaresolutions.link.dal.remote.ListSupplier(0), new com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper(2))
                .toObservable()
                .retryWhen(categories.categoryCache.retryHandler)
                .map(new ProductCategorySync(categories))
                .doOnNext(new ProductCategorySync(categories))
                .doOnComplete(new ResetFlagsRunnable(this, 1));
    }

    public final io.reactivex.rxjava3.core.Observable syncToolSettings() {
        // Same shape as syncDailyUsage, with ToolboxLoader kind 6 and ToolSyncFunction kind 18.
        return io.reactivex.rxjava3.core.Observable.fromCallable(new ToolboxLoader(this, 6))
                .doOnComplete(new ResetFlagsRunnable(this, 1))
                .concatMap(new PressToolFunctionAdapter(28))
                .concatMap(new ToolSyncFunction(this, 18));
    }

    public final io.reactivex.rxjava3.core.Observable syncToolLastSeen(RegisteredBLETool tool) {
        RegisteredToolSyncManager store = registeredToolSync;
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            RegisteredBLETool resolved = tool;
            // Reloads the tool by id from the store for its kind, so the request uses the stored
            // server id and timestamp; if no row is found or the query fails, the caller's object
            // is used.
            if (tool instanceof RegisteredBLEPressTool) {
                PressToolRepository pressDb = pressToolSync;
                int id = tool.getId();
                RegisteredBLEPressTool pressTool = (RegisteredBLEPressTool) pressDb.database.findToolById(id, ToolboxItem.ToolType.PRESSING_TOOL);
                if (pressTool != null) resolved = pressTool;
            } else if (tool instanceof RegisteredBLEGenericTool) {
                int id = tool.getId();
                RegisteredBLEGenericTool genericTool = (RegisteredBLEGenericTool) store.localStore.findToolById(id, ToolboxItem.ToolType.GENERIC);
                if (genericTool != null) resolved = genericTool;
            }
            tool = resolved;
        } catch (SQLException se) {
            se.printStackTrace();
        }
        if (tool.hasServerID()) {
            com.welsafen.softwaresolutions.link.dal.remote.BleToolsRemoteSource remote = store.remoteStore;
            remote.getClass();
            // The start date is the tool's server timestamp in UTC, or the epoch when there is
            // none. One item from page 1 is requested, including inactive tools.
            String startDate = tool.getServerTimestamp() != null
                    ? tool.getServerTimestamp().toDateTime(DateTimeZone.UTC).toString()
                    : new DateTime(0L).toDateTime(DateTimeZone.UTC).toString();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("user_tool_id", String.valueOf(tool.getServerId()));
            params.put("page", String.valueOf(1));
            params.put("page_size", String.valueOf(1));
            params.put("start_date", startDate);
            params.put("active_only", String.valueOf(false));
            return h6.a_2.b(remote.apiService.getApi().getRegisteredBLETools(params)
                    .doOnError(new com.welsafen.softwaresolutions.link.dal.remote.RegisteredToolsMapper(remote, 5))
                    .retry(1L)
                    .retryWhen(store.retryPolicy.retryHandler)
                    .map(new ToolResponseMapper(store, tool, 3))
                    .doOnNext(new SyncResultMapper(store, 5)))
                    .g()
                    .doOnComplete(new ResetFlagsRunnable(this, 1));
        } else {
            tool.getSerialNumber();
            // A tool without a server id falls back to a full sync of all tools instead of a
            // single lookup.
            return store.syncAllTools(true);
        }
    }

    public final io.reactivex.rxjava3.core.Observable syncPendingEvents() {
        ProductContext syncer = lastSeenSync;
        syncer.getClass();
        // The single empty string triggers one call of MultiCallback kind 6 through flatMap.
        return io.reactivex.rxjava3.core.Observable.just("").flatMap((io.reactivex.rxjava3.functions.Function) new MultiCallback(syncer, 6))
                .map(new ToolSyncFunction(this, 16))
                .doOnComplete(new ResetFlagsRunnable(this, 1));
    }

    public final io.reactivex.rxjava3.core.Observable syncToolUsage(RegisteredBLETool tool) {
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            RegisteredToolSyncManager store = registeredToolSync;
            String serial = tool.getSerialNumber();
            ConnectedToolModel model = tool.getConnectedToolModel();
            // Syncs only when a generic tool with this serial and model is stored; otherwise, and
            // on an SQL error, it returns an empty Observable.
            if (store.localStore.findGenericTool(serial, model, true) != null) {
                return io.reactivex.rxjava3.core.Observable.fromCallable(new ToolDataLoader(this, tool, 0))
                        .concatMap(new PressToolFunctionAdapter(29))
                        .concatMap(new ToolSyncFunction(this, 9))
                        .doOnComplete(new ResetFlagsRunnable(this, 1));
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return io.reactivex.rxjava3.core.Observable.empty();
    }

    public final io.reactivex.rxjava3.core.Observable pushToolUsage(RegisteredBLEPressTool tool) {
        // Pushes only for a tool that has a server id, an unsynced last-seen state and a client
        // timestamp; anything else completes empty.
        if (tool != null && tool.getConnectedToolServerId() != 0 && !tool.isLastSeenSynced() && tool.getLastSeenClientTimestamp() != null) {
            return pressToolSync.apiService.refreshLastSeen(tool);
        }
        return io.reactivex.rxjava3.core.Observable.empty();
    }

    public final io.reactivex.rxjava3.core.Observable syncTriggerLogPages(RegisteredBLEPressTool tool) {
        PressToolRepository pressDb = pressToolSync;
        String serial = tool.getSerialNumber();
        RegisteredBLEPressTool dbTool = pressDb.findTool(tool.getConnectedToolModel(), serial);
        // Nothing is uploaded for a tool missing from the store or lacking a server id.
        if (dbTool == null || dbTool.getConnectedToolServerId() == 0)
            return io.reactivex.rxjava3.core.Observable.empty();
        ArrayList keys = new ArrayList<>();
        try {
            // The pending count is read once, here; a read failure leaves it at 0, which still
            // gives one pass.
            keys.addAll(triggerLogRepository.getUnsyncedLogs(dbTool));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // one upload page per 100 pending logs
        int pages = 1 + keys.size() / 100;
        // For example, 0 or 99 pending logs give 1 pass, 100 give 2 and 250 give 3. repeat
        // resubscribes the whole chain, so ToolDataLoader kind 1 runs again on every pass.
        return io.reactivex.rxjava3.core.Observable.fromCallable(new ToolDataLoader(this, tool, 1))
                .flatMap(new TriggerLogSyncFunction2(this, dbTool, 1))
                .doOnComplete(new ResetFlagsRunnable(this, 1))
                .repeat(pages);
    }

    public final io.reactivex.rxjava3.core.Observable syncRegistration(RegisteredBLETool tool) {
        ProductRegistration reg = null;
        // A tool without a model skips registration sync entirely.
        if (tool.getConnectedToolModel() != null) {
            try {
                // lets the SQLException catch compile
                if (false) {
                    throw (SQLException) null;
                }
                reg = registrationRepository.findByTool(tool);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Only an existing registration that is not yet synchronized is sent; a missing
            // registration or a failed lookup returns empty.
            if (reg != null && !reg.isSynchronized()) {
                return io.reactivex.rxjava3.core.Observable.fromCallable(new SortedToolListCallable(this, tool, reg))
                        .doOnComplete(new DatabaseOperationTask(this, tool, 2))
                        .concatMap(new PressToolFunctionAdapter(26))
                        .concatMap(new ToolSyncFunction(this, 5))
                        .doOnNext(new ToolSyncFunction(this, 6));
            }
        }
        return io.reactivex.rxjava3.core.Observable.empty();
    }
}
