/*
 * Base fragment for nearby-tool screens that owns the scan view model and a Bluetooth and location
 * broadcast receiver, and starts and stops the scan across the lifecycle. onCreate builds the view
 * model from the application's component. onResume refreshes the scan UI, registers the receiver
 * and starts a foreground BLE scan if none is running; onPause disposes the scan, clears the tool
 * lists, refreshes the UI and unregisters the receiver. The view fields are filled by a subclass,
 * and refreshScanState needs the adapter from that binding. A registration returned by another
 * screen is passed on as this activity's result.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BluetoothAndLocationBroadcastReceiver;
import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;

import java.util.ArrayList;

public class NearbyToolsBaseFragment extends BlePermissionFragment {

    /**
     * Hands the scan view model to the superclass's permission logic; it is null until onCreate
     * has run.
     */
    @Override
    public final lifecycle.ToolFilter getPermissionListener() {
        return this.viewModel;
    }

    public com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2 viewModel;

    public RecyclerView toolList;
    public adapters.ScannedAdapter adapter;

    public View rippleAnimationView;
    public TextView noNearbyToolsText;
    public TextView bluetoothOffText;
    public TextView activateTriggerText;
    public View scanningView;
    public analytics.AnalyticsTracker stateStore;
    public ActivityActionTask toolClickListener;
    public BluetoothAndLocationBroadcastReceiver bluetoothReceiver;
    public DialogHelper networkHelper;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 refreshes the scan UI whatever the result code.
        if (requestCode == 123)
            refreshScanState();
        // Request 391 forwards a returned registration only with RESULT_OK and the extra present:
        // it is copied into a new result Intent for the host activity, which is then finished.
        if (requestCode == 391 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extraProductRegistration")) {

            ProductRegistration registrationToReturn = (ProductRegistration) data.getSerializableExtra("extraProductRegistration");
            Intent returnData = new Intent();
            returnData.putExtra("extraProductRegistration", registrationToReturn);
            getActivity().setResult(Activity.RESULT_OK, returnData);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        app.di.AppComponent component = ToolboxApplication.component;
        AccountManager accountManager = component.createToolManager();
        com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager syncManager = component.createSyncWorker();
        com.welsafen.softwaresolutions.link.managers.ToolAssetManager assetManager = component.createDeviceSession();
        com.welsafen.softwaresolutions.link.managers.BleScanSource scanSource = component.createUploadQueue();
        com.welsafen.softwaresolutions.link.managers.ProductRepository productRepository = component.createSettingsStore();
        // The view model is assembled by hand from managers made by the component and starts with
        // three fresh empty lists.
        com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2 model = new com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2(1);
        model.syncManager = syncManager;
        model.accountManager = accountManager;
        model.scannedTools = new ArrayList<>();
        model.pressToolRepository = new ArrayList<>();
        model.nearbyTools = new ArrayList<>();
        model.assetManager = assetManager;
        model.productRepository = productRepository;
        model.scanSource = scanSource;
        // The row click (ToolClickListener) reads the models, products and latest version under these names.
        model.categoryItems = assetManager;
        model.selectedCategory = productRepository;
        model.settingsManager = accountManager;
        viewModel = model;

        stateStore = (analytics.AnalyticsTracker) component.analyticsTrackerProvider.get();
        networkHelper = new DialogHelper();
        // One receiver instance is kept for the fragment's lifetime, so onPause unregisters the
        // same object that onResume registered.
        bluetoothReceiver = new BluetoothAndLocationBroadcastReceiver();
    }

    @Override
    public final void onPause() {
        super.onPause();
        com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2 model = viewModel;
        // Disposing ends the running scan subscription; the check skips an observer that is null
        // or already disposed.
        io.reactivex.rxjava3.observers.DisposableObserver observer = (com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver) model.scanObserver;
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
        ((ArrayList) model.scannedTools).clear();
        ((ArrayList) model.pressToolRepository).clear();
        refreshScanState();
        // Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        requireContext().unregisterReceiver(bluetoothReceiver);

    }

    @Override
    public final void onResume() {

        super.onResume();
        refreshScanState();

        IntentFilter intentFilter = new IntentFilter();
        // Listens for Bluetooth adapter state changes and for location provider changes.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        requireContext().registerReceiver(bluetoothReceiver, intentFilter);
        com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2 model = viewModel;
        io.reactivex.rxjava3.observers.DisposableObserver observer = (com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver) model.scanObserver;
        // Start a foreground scan only when no scan is currently running
        if (observer == null || observer.isDisposed()) {
            // The new observer is stored before subscribing so that onPause and onStop can find
            // and dispose it; results are observed on the main thread.
            model.scanObserver = new com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver(model, 4);
            ((com.welsafen.softwaresolutions.link.managers.BleScanSource) model.scanSource).scan(BLEScanner$ScanMode.FOREGROUND)
                    .doOnSubscribe(new com.welsafen.softwaresolutions.link.managers.ResponseMapper(24)).doFinally(new CleanupTask(model, 16))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(schedulers.SchedulerProvider.mainThread())
                    .subscribe((com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver) model.scanObserver);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2 model = viewModel;
        io.reactivex.rxjava3.observers.DisposableObserver observer = (com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver) model.scanObserver;
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
        ((ArrayList) model.scannedTools).clear();
        ((ArrayList) model.pressToolRepository).clear();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bluetoothReceiver.listener = new com.google.common.reflect.g(this, 23);

    }




    /**
     * On API 23 and above this asks the LocationManager whether the GPS provider is on and treats
     * any exception as disabled; older versions defer to isLocationModeEnabled.
     */
    public final boolean isGpsEnabled2() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            LocationManager lm = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {
            }
            return gps_enabled;
        } else {
            return isLocationModeEnabled();
        }


    }

    public final void refreshScanState() {
        // The adapter call runs before the attachment check, so the adapter must already be bound;
        // the UI runnable is posted only while the fragment is added to an activity.
        adapter.g();
        if(getActivity()!=null && isAdded()) {
            getActivity().runOnUiThread(new androidx.activity.k_2(this, 26));
        }


    }


}
