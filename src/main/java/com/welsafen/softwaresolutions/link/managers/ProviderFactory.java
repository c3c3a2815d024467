/*
 * Dagger factory that builds a registered-tool sync manager from six injected providers. The kind
 * fixed at construction chooses the class on every get call, and each call creates a new instance.
 * Each provider's value is cast to its constructor parameter type, so a provider bound to another
 * type throws ClassCastException when get runs.
 */
package com.welsafen.softwaresolutions.link.managers;

import androidx.constraintlayout.motion.widget.h0_2;

import com.welsafen.softwaresolutions.link.dal.remote.BleToolsRemoteSource;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteSourceProviderFactory;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter;

import dagger.internal.Factory;
import app.di.ContextProvider;
import app.emoji.KindedFactory;
import providers.ErrorHandlerProvider;
import app.report.ToolStatusReporter;
import app.link.repository.ProductRegistrationRepository;
import app.link.repository.RegisteredToolRepository;

/**
 * Kind 0 yields a ConnectedToolSyncManager and any other kind yields a plain RegisteredToolSyncManager. Both take
 * the same six dependencies in the same order. The raw Factory type means callers must cast the
 * result.
 */
public final class ProviderFactory implements Factory {
    /**
     * ManagerFactory3 casts its result to ConnectedToolSyncManager, so the instance passed to it
     * must use kind 0.
     */
    public final int kind;
    public final ContextProvider appComponent;
    /**
     * Supplies the ProductRegistrationRepository.
     */
    public final KindedFactory contextProvider;
    /**
     * Supplies the ToolAssetManager.
     */
    public final h0_2 settingsProvider;
    /**
     * Supplies the RegisteredToolRepository.
     */
    public final h0_2 clockProvider;
    /**
     * Supplies the ToolStatusReporter.
     */
    public final ErrorHandlerProvider httpProvider;
    public final RemoteSourceProviderFactory remoteProvider;
    /**
     * Supplies the AccountManager.
     */
    public final dagger.internal.b_2 viewModelProvider;

    public ProviderFactory(ContextProvider appComponent,
                           KindedFactory contextProvider, h0_2 settingsProvider,
                           h0_2 clockProvider, ErrorHandlerProvider httpProvider,
                           RemoteSourceProviderFactory remoteProvider, dagger.internal.b_2 viewModelProvider,
                           int kind) {
        this.kind = kind;
        this.appComponent = appComponent;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
        this.httpProvider = httpProvider;
        this.remoteProvider = remoteProvider;
        this.viewModelProvider = viewModelProvider;
    }

    @Override
    public Object get() {
        int kind = this.kind;

        switch (kind) {
            case 0:
                // The result of this call is discarded; it is made before any of the six providers
                // is asked for a value.
                appComponent.get();
                // Java evaluates the arguments from left to right, so the providers are asked in
                // field order.
                return new ConnectedToolSyncManager(
                        (ProductRegistrationRepository) contextProvider.get(),
                        (ToolAssetManager) settingsProvider.get(),
                        (RegisteredToolRepository) clockProvider.get(),
                        (ToolStatusReporter) httpProvider.get(),
                        (BleToolsRemoteSource) remoteProvider.get(),
                        (AccountManager) viewModelProvider.get());
            default:
                appComponent.get();
                return new RegisteredToolSyncManager(
                        (ProductRegistrationRepository) contextProvider.get(),
                        (ToolAssetManager) settingsProvider.get(),
                        (RegisteredToolRepository) clockProvider.get(),
                        (ToolStatusReporter) httpProvider.get(),
                        (BleToolsRemoteSource) remoteProvider.get(),
                        (AccountManager) viewModelProvider.get());
        }
    }
}
