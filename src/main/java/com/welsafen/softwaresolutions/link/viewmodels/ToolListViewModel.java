/*
 * Builds the ordered rows of the tools screen from stored product registrations and Bluetooth scan
 * results. loadRegistrations reads active registrations with their products, syncRegistrations
 * turns them into rows, and rebuildItems groups and sorts those rows into items, with positionMap
 * marking where each section starts. updateTools takes a list of scanned tools, attaches each to
 * the row whose tool has the same serial number and id, and files the rest as ready or bootloader
 * tools. A foreground scan starts on resume and a thumbnail refresh in refreshList, both
 * subscribed on the io scheduler and observed on SchedulerProvider's scheduler; onStop disposes
 * the scan, onDestroy and onCleanup dispose both.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.FragmentUpdateRunnable;
import com.welsafen.softwaresolutions.link.fragments.PressToolLifecycleListener;
import com.welsafen.softwaresolutions.link.fragments.ToolboxListFragment;
import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ProductImageManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.model.BLEGenericTool;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class ToolListViewModel implements lifecycle.ToolFilter {
    /**
     * Its target is cast to ToolboxListFragment whenever an update is posted to it; when this is
     * null, notifyViewChanged and refreshList skip that step.
     */
    public com.welsafen.softwaresolutions.link.fragments.DelegatingCallback fragment;

    public boolean loaded;

    /**
     * Maps a row index in items to the index of the first row of its section; replaced together
     * with items on every rebuild.
     */
    public HashMap positionMap;
    public io.reactivex.rxjava3.subjects.f_2 subject;

    public ToolboxApplication application;

    /**
     * Replaced by a fresh copy-on-write list on every rebuild, so a loop over the previous list
     * runs on an unchanged snapshot. syncRegistrations iterates it without a null check, so it
     * must already be set when reloadAll runs; updateTools checks this before calling reloadAll.
     */
    public CopyOnWriteArrayList items;
    public ArrayList readyTools;
    /** Whether the tools page is the one the main tabs show; the pager sets it as it switches pages. */
    public boolean refreshing;

    /**
     * Created empty on the first getRegistrations call and afterwards refilled in place, so the
     * object that callers lock on stays the same.
     */
    public ArrayList registrations;

    /**
     * While this observer is live, refreshList starts no second thumbnail refresh.
     */
    public ToolStateObserver refreshDisposable;

    public ProductRegistrationManager dataRepository;

    public ArrayList bootloaderTools;
    public ProductRepository productRepository;

    public SeeScanToolRepository seeScanToolRepository;

    public ToolLastSeenManager toolLastSeenManager;
    public com.welsafen.softwaresolutions.link.managers.AccountManager localeProvider;
    /**
     * While this observer is live, startScan returns without starting another scan.
     */
    public ToolStateObserver scanDisposable;

    public HashMap cache;

    public com.welsafen.softwaresolutions.link.managers.Marker2 connectionManager;

    public analytics.AnalyticsTracker analyticsTracker;

    public PressToolLifecycleListener view;

    public BleScanSource bleScanner;

    public com.welsafen.softwaresolutions.link.managers.FirmwareUpdateManager toolStatusManager;

    public com.welsafen.softwaresolutions.link.managers.ToolAssetManager toolAssetManager;

    /**
     * Requested when at least one in-range tool row exists and stopped when none does, at the end
     * of every rebuildItems.
     */
    public com.welsafen.softwaresolutions.link.managers.LocationTracker listUpdater;

    public com.welsafen.softwaresolutions.link.managers.VoltageInterpolator voltageInterpolator;

    public boolean scanning;
    /** Whether the empty list was already told to the view, once per run of empty results. */
    public boolean emptyNotified;
    /** The tools seen stuck in their bootloader, by Bluetooth address, each pushed once to stuckToolSubject. */
    public HashMap stuckToolsByMac = new HashMap();
    /**
     * Feeds the stuck-tool branch merged into the scan; that branch ignores its elements, so only
     * its error or completion reaches the scan observer.
     */
    public io.reactivex.rxjava3.subjects.PublishSubject stuckToolSubject = io.reactivex.rxjava3.subjects.PublishSubject.create();

    public com.welsafen.softwaresolutions.link.managers.NotificationSyncManager toolModelManager;

    public ProductImageManager registrationManager;

    public PressToolRepository pressToolRepository;

    public app.link.repository.RegisteredToolRepository registeredToolRepository;

    /**
     * Disposes only a non-null, not yet disposed observer, so repeated calls from stop and destroy
     * do no harm; the argument is cast to DisposableObserver, so any other Disposable type throws
     * ClassCastException.
     */
    public final void disposeQuietly(final io.reactivex.rxjava3.disposables.Disposable disposable) {
        if ((disposable != null) && (!(((io.reactivex.rxjava3.observers.DisposableObserver) disposable).isDisposed())))
            ((io.reactivex.rxjava3.observers.DisposableObserver) disposable).dispose();
    }

    /**
     * Assigns the list before calling loadRegistrations, which calls back into this getter;
     * assigning first makes that inner call return the new list instead of recursing.
     */
    public final List getRegistrations() {
        if (registrations == null) {
            registrations = new ArrayList();
            loadRegistrations();
        }

        return registrations;
    }

    /**
     * Creates the list on first use and then returns the same object, which any ReadyToolGroup
     * built from it shares.
     */
    public final ArrayList getReadyTools() {
        if (readyTools == null)
            readyTools = new ArrayList();

        return readyTools;
    }

    /**
     * Like getReadyTools, creates the list on first use and then returns the same object each
     * time.
     */
    public final ArrayList getBootloaderTools() {
        if (bootloaderTools == null)
            bootloaderTools = new ArrayList();

        return bootloaderTools;
    }

    /**
     * Returns null when the repository lookup throws SQLException, after printing the stack trace,
     * so callers must handle a missing product.
     */
    public final Product findProduct(int id) {
        Product product = null;

        try {
            product = productRepository.findProductByServerId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return product;
    }

    public final void notifyViewChanged() {
        if (items != null) {
            // Detaches the scanned tool from every tool row before the rebuild, so rows show no
            // live data until new scan results are attached.
            for (final RegistrationHolder holder : (CopyOnWriteArrayList<RegistrationHolder>) items) {
                if (holder instanceof ProductToolViewModel)
                    ((ProductToolViewModel) holder).toolModel.updateTool(null, false);
            }
        }

        rebuildItems();

        // The update is posted only when the fragment has shouldRefreshOnResume set and
        // getActivity returns an activity; runOnUiThread moves it onto the UI thread.
        if (fragment != null) {
            final ToolboxListFragment f = (ToolboxListFragment) fragment.target;

            if (f.shouldRefreshOnResume && (f.getActivity() != null)) {
                f.getActivity().runOnUiThread(new FragmentUpdateRunnable(f, 0));
            }
        }
    }

    public final void refreshList() {
        // Rebuilding first guarantees items is non-null for the loop below.
        rebuildItems();
        ArrayList<Product> toRefresh = new ArrayList<>();

        for (final RegistrationHolder holder : (CopyOnWriteArrayList<RegistrationHolder>) items) {
            if ((holder.registration != null) && (holder.registration.getProduct() != null)) {
                final ProductRegistration r = holder.registration;
                final Product p = r.getProduct();

                // A product is queued when it has no local thumbnail URL or its white background
                // is not yet removed; it is queued once per registration, so two registrations of
                // one product queue it twice.
                if ((p.getThumbnailLocalUrl() == null) || (!(p.isWhiteBackgroundRemoved()))) {
                    toRefresh.add(r.getProduct());
                }
            }
        }

        // Skipped when nothing needs refreshing or a refresh is still running; products skipped
        // this way are collected again on the next call, since the check is recomputed each time.
        if (!(toRefresh.isEmpty()))
            if ((refreshDisposable == null) || (refreshDisposable.isDisposed())) {
                refreshDisposable = new ToolStateObserver(this, 0);

                // Each product goes through BootloaderToolHandler mode 3 off the main thread, with
                // results delivered on SchedulerProvider's scheduler.
                io.reactivex.rxjava3.core.Observable.fromIterable(toRefresh).flatMap(new BootloaderToolHandler(this, 3))
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(schedulers.SchedulerProvider.get())
                        .doFinally(new ResetFieldAction(this, 1))
                        .subscribe(refreshDisposable);
            }

        if (fragment != null) {
            final ToolboxListFragment f = (ToolboxListFragment) fragment.target;

            if (f.shouldRefreshOnResume && (f.getActivity() != null)) {
                f.getActivity().runOnUiThread(new FragmentUpdateRunnable(f, 0));
            }
        }
    }

    /**
     * Clears the ready tools, reloads registrations from the database, builds rows from them and
     * then groups and sorts those rows.
     */
    public final void reloadAll() {
        getReadyTools().clear();

        loadRegistrations();

        // Holding the registrations list's lock keeps loadRegistrations, which locks the same
        // object, from refilling it while rows are built from it.
        synchronized (getRegistrations()) {
            syncRegistrations(getRegistrations());
        }

        rebuildItems();
    }

    public final void loadRegistrations() {
        // Starting empty means a failure in getActiveRegistrations leaves the shared list cleared.
        ArrayList registrations = new ArrayList();

        try {
            // If a product lookup throws partway, the registrations already fetched are still
            // published, with products attached only to those processed before the failure.
            registrations = dataRepository.getActiveRegistrations();

            for (ProductRegistration r : (ArrayList<ProductRegistration>) registrations) {
                r.setProduct(productRepository.findProductByServerId(r.getProductId()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Clears and refills the existing list under its own lock instead of replacing it, so
        // references returned by getRegistrations stay current.
        synchronized (getRegistrations()) {
            getRegistrations().clear();
            getRegistrations().addAll(registrations);
        }
    }

    @Override
    public final void onStop() {
        // Only the scan stops here; a running thumbnail refresh continues.
        disposeQuietly(scanDisposable);

        scanning = false;
    }

    public final void rebuildItems() {
        ArrayList<ReadyToolGroup> ready = new ArrayList<>();
        ArrayList<BootloaderToolGroup> bl = new ArrayList<>();
        ArrayList<RegistrationHolder> inRange = new ArrayList<>();
        ArrayList<RegistrationHolder> other = new ArrayList<>();

        // Ready and bootloader tools each collapse into a single group row, added only when their
        // list has tools.
        if (!(getReadyTools().isEmpty())) {
            ReadyToolGroup readyGroup = new ReadyToolGroup(null);
            // The group holds the readyTools list itself, not a copy, so later clears and refills
            // in updateTools show through it.
            readyGroup.tools = getReadyTools();
            ready.add(readyGroup);
        }

        if (!(getBootloaderTools().isEmpty())) {
            BootloaderToolGroup bootloaderGroup = new BootloaderToolGroup(null);
            bootloaderGroup.tools = getBootloaderTools();
            bl.add(bootloaderGroup);
        }

        if (items != null) {
            // Group rows from the previous build are dropped here and rebuilt above; a
            // ProductToolViewModel whose tool is out of range and every plain RegistrationHolder
            // go to the other section.
            for (final RegistrationHolder holder : (CopyOnWriteArrayList<RegistrationHolder>) items) {
                if (holder instanceof ProductToolViewModel && ((ProductToolViewModel) holder).toolModel.getRegisteredTool().isInRange()) {
                    inRange.add(holder);
                } else if ((!(holder instanceof ReadyToolGroup)) && (!(holder instanceof BootloaderToolGroup)))
                    other.add(holder);
            }
        }

        // In-range and other rows are sorted by separate comparators before the sections are
        // joined.
        Collections.sort(inRange, new androidx.compose.runtime.o_2(12));
        Collections.sort(other, new androidx.compose.runtime.o_2(13));

        HashMap map = new HashMap();
        ArrayList<RegistrationHolder> list = new ArrayList<>();

        // Sections go in the order ready group, bootloader group, in-range rows, other rows.
        // Example with both groups, two in-range rows and three others: positionMap becomes 0 to
        // 0, 1 to 1, 2 to 2, 3 to 2, 4 to 4, 5 to 4, 6 to 4.
        if (!(ready.isEmpty()) || !(bl.isEmpty()) || !(inRange.isEmpty())) {
            if (!(ready.isEmpty())) {
                map.put(list.size(), list.size());
                list.addAll(ready);
            }

            if (!(bl.isEmpty())) {
                map.put(list.size(), list.size());
                list.addAll(bl);
            }

            // list.size() does not change inside this loop, so every in-range index maps to where
            // the in-range section starts.
            for (int i = list.size(); i < list.size() + inRange.size(); i++) {
                map.put(i, list.size());
            }

            list.addAll(inRange);
        }

        // Other rows get map entries only when an earlier section exists; with only other rows,
        // positionMap stays empty.
        if (!(list.isEmpty())) {
            for (int i = list.size(); i < list.size() + other.size(); i++) {
                map.put(i, list.size());
            }
        }

        list.addAll(other);
        positionMap = map;
        items = new CopyOnWriteArrayList<>(list);

        if (inRange.isEmpty()) {
            listUpdater.stopLocationUpdates();
        } else {
            listUpdater.connectAndRequest();
        }
    }

    @Override
    public final void onResume() {
        startScan();
    }

    @Override
    public final void onPause() {
    }

    public final void startScan() {
        // Does nothing on devices without Bluetooth LE support.
        if (com.welsafen.softwaresolutions.link.utils.LinkUtils.hasBluetoothLe(application)) {
            // The call time in milliseconds is handed to TransportContextFunction below.
            long t = System.currentTimeMillis();

            if ((scanDisposable != null) && !(scanDisposable.isDisposed())) {
                return;
            }

            scanDisposable = new ToolStateObserver(this, 1);

            // The 30 second timeout raises an error when no scan result arrives for that long, and
            // retry resubscribes on any error, so a silent scan restarts instead of ending. retry
            // sits before the merge, so an error from the stuck-tool branch is not retried and
            // reaches the scan observer.
            bleScanner.scanDevices(BLEScanner$ScanMode.FOREGROUND)
                    .map(new BootloaderToolHandler(this, 2))
                    .timeout(30L, TimeUnit.SECONDS)
                    .retry()
                    // Each tool that mode 2 finds stuck is logged and its model's firmware update asked for (mode 1),
                    // which its later sightings carry into the bootloader tools.
                    .mergeWith(stuckToolSubject.doOnNext(new BootloaderToolHandler(this, 1)).flatMap(new BootloaderToolHandler(this, 1)).ignoreElements())
                    .doFinally(new ResetFieldAction(this, 0))
                    .map(new TransportContextFunction(this, t))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(schedulers.SchedulerProvider.get())
                    .subscribe(scanDisposable);
        }
    }

    /**
     * Builds rows from the registrations into items and carries over the in-range flag of tool
     * rows already shown; a null list leaves items unchanged.
     */
    public final void syncRegistrations(List registrations) {
        ArrayList<RegisteredBLETool> inRange = new ArrayList<>();

        // Iterated without a null check, so items must already exist.
        for (final RegistrationHolder holder : (CopyOnWriteArrayList<RegistrationHolder>) items) {
            if (holder instanceof ProductToolViewModel) {
                if (((ProductToolViewModel) holder).toolModel.getRegisteredTool().isInRange()) {
                    inRange.add(((ProductToolViewModel) holder).toolModel.getRegisteredTool());
                }
            }
        }

        ArrayList<RegistrationHolder> list = new ArrayList<>();

        if (registrations != null) {
            for (ProductRegistration r : (List<ProductRegistration>) registrations) {
                RegistrationHolder vm;

                // A registration with a Bluetooth tool becomes a ProductToolViewModel unless an
                // earlier row already has a tool with the same serial number and id; two
                // registrations of one physical tool give a single row, from the first. A
                // registration without one becomes a plain RegistrationHolder with no duplicate
                // check.
                if (r.getRegisteredBLETool() != null) {
                    RegisteredBLETool t = r.getRegisteredBLETool();
                    boolean equal;
                    RegistrationHolder first;

                    // Every collected item is compared against this tool.
                    Iterator<RegistrationHolder> iterator = list.iterator();
                    equal = false;
                    while (!equal && iterator.hasNext()) {
                        if ((first = iterator.next()) instanceof ProductToolViewModel) {
                            equal = t.hasSameSerialNrAndIdAs(((ProductToolViewModel) first).toolModel.getRegisteredTool());
                        }
                    }

                    if ((!(equal))) {
                        vm = new ProductToolViewModel(r, voltageInterpolator, pressToolRepository, seeScanToolRepository, application, bleScanner, registeredToolRepository, toolLastSeenManager);

                        t = r.getRegisteredBLETool();
                        boolean isInRange = false;

                        for (RegisteredBLETool regTool : inRange) {
                            if (t.hasSameSerialNrAndIdAs(regTool)) {
                                isInRange = true;
                                break;
                            }
                        }

                        // The new row is marked in range when its tool matches, by serial number
                        // and id, a tool that was in range in the previous rows, so rebuilding
                        // keeps the range state.
                        if (isInRange) {
                            ((ProductToolViewModel) vm).toolModel.getRegisteredTool().setInRange(true);
                        }
                    } else vm = null;
                } else vm = new RegistrationHolder(r);

                if (vm != null)
                    list.add(vm);
            }

            items = new CopyOnWriteArrayList<>(list);
        }
    }

    /**
     * Reloads rows from the database, attaches each scanned tool to the first row with the same
     * serial number and id, and files the leftovers as ready or bootloader tools.
     */
    public final void updateTools(List tools) {
        // The synchronized wrapper is a view backed by the caller's list, so tools removed below
        // are removed from the caller's list too.
        List l = Collections.synchronizedList(tools);

        if (items != null) {
            reloadAll();

            for (final RegistrationHolder holder : (CopyOnWriteArrayList<RegistrationHolder>) items) {
                if (holder instanceof ProductToolViewModel) {
                    RegisteredToolItem item = ((ProductToolViewModel) holder).toolModel;
                    // Each row loses its previous tool first, so a row whose tool is not in this
                    // list shows none.
                    item.updateTool(null, false);

                    if (!(tools.isEmpty())) {
                        for (Iterator iterator = l.iterator(); iterator.hasNext(); ) {
                            BLETool tool = (BLETool) iterator.next();

                            if (item.getRegisteredTool().hasSameSerialNrAndIdAsBLETool(tool)) {
                                item.updateTool(tool, false);
                                // Removing the matched tool keeps it from being attached to a
                                // second row and from appearing among the leftovers below.
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        }

        synchronized (this) {
            // Both lists are emptied first, so tools absent from this call drop out of the groups
            // that share them.
            getReadyTools().clear();
            getBootloaderTools().clear();

            for (BLETool tool : (List<BLETool>) l) {
                ToolHolder toolHolder = new ToolHolder(tool);
                int modelId = tool.getToolModelId();
                ConnectedToolModel model = toolAssetManager.findModelById(modelId);
                Product product;

                if (model != null) {
                    product = findProduct(model.getProductId());
                } else
                    product = null;

                // The image path is null when no model or no product is found for the tool's model
                // id.
                toolHolder.imagePath = (product != null) ? product.getThumbnailLocalUrl() : null;

                // A tool stuck in its bootloader is listed only when it has a firmware update;
                // without one it appears in neither list.
                if ((tool instanceof BLEGenericTool) && (((BLEGenericTool) tool).isStuckInBootloader())) {
                    if (((BLEGenericTool) tool).getFirmwareUpdate() != null) {
                        getBootloaderTools().add(toolHolder);
                    }
                } else
                    getReadyTools().add(toolHolder);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Stops the scanner and disposes both the scan and the thumbnail refresh observers.
        bleScanner.stopScan();

        disposeQuietly(scanDisposable);
        disposeQuietly(refreshDisposable);
    }

    public final void onCleanup() {
        // Does the same as onDestroy.
        bleScanner.stopScan();

        disposeQuietly(scanDisposable);
        disposeQuietly(refreshDisposable);
    }
}
