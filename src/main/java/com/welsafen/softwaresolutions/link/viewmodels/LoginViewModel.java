package com.welsafen.softwaresolutions.link.viewmodels;

import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import app.report.ToolStatusReporter;

/**
 * State of the sign-in, change-password and tool-location screens: the account manager they act
 * through, the observers of their running requests and what those requests carry. kind tells the
 * screens apart; the other fields are set by whoever builds the model.
 */
public class LoginViewModel implements listeners.LifecycleObserver {
    public final int kind;
    public AccountManager accountManager;
    public ToolboxApplication application;
    public Object encryptor;
    public Object cryptoKeyHolder;
    public ToolStatusReporter errorLogger;
    public com.google.common.reflect.g callback;
    public Object resultCallback;
    public Object loginListener;
    public Object listener;
    public Object reporter;
    public io.reactivex.rxjava3.observers.DisposableCompletableObserver loginObserver;
    public Object requestObserver;
    public Object refreshObserver;
    public Object addressObserver;
    public Object userName;
    public Object payload;
    public Object dependencies;
    public Object productRepository;
    public Object locationSettingsHelper;
    public Object toolSyncManager;
    public RegisteredBLETool selectedTool;
    public boolean active;

    public LoginViewModel(int kind) {
        this.kind = kind;
    }

    /**
     * The sign-in and change-password screens: the account manager, the application, the error
     * reporter and the encryptor for the stored credentials.
     */
    public LoginViewModel(AccountManager accountManager, ToolboxApplication application, Object reporter,
                          Object encryptor) {
        this(0);
        this.accountManager = accountManager;
        this.application = application;
        this.reporter = reporter;
        this.encryptor = encryptor;
        // The saved sign-in is read back with the key holder that wrote it.
        this.cryptoKeyHolder = encryptor;
    }

    /** Called when the page that shows this model is selected. */
    public void activate() {
        active = true;
    }

    /** Called when another page is selected. */
    public void deactivate() {
        active = false;
    }

    /** Where the selected tool was last seen (the last-seen widget's marker). */
    public LatLng getLastSeenLatLng() {
        return getToolLocation();
    }

    /** Where the selected tool was last seen. */
    public LatLng getToolLocation() {
        return new LatLng(selectedTool.getLastSeenLocationLat(), selectedTool.getLastSeenLocationLon());
    }
}
