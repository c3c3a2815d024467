/*
 * Builds one of two objects on each get() call, chosen by the kind fixed at construction: kind 0
 * yields a LinkCleanupManager over the context and database helper, and any other kind yields a
 * ProductRepository over the helper alone. Both providers are queried on every call.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.Context;

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import app.di.ContextProvider;
import app.link.repository.ProductRepository;

public final class ProductManagerFactory implements dagger.internal.b_2 {
    public final int kind;
    public final ContextProvider contextProvider;
    public final DispatchingHandler helperProvider;

    public ProductManagerFactory(ContextProvider contextProvider,
                                 DispatchingHandler helperProvider,
                                 int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.contextProvider.get();
                LinkDatabaseHelper helper = (LinkDatabaseHelper) this.helperProvider.get();
                return new LinkCleanupManager(context, helper);
            // Any kind other than 0, negative values included, lands here.
            default:
                this.contextProvider.get();
                LinkDatabaseHelper helper2 = (LinkDatabaseHelper) this.helperProvider.get();
                return new ProductRepository(helper2);
        }
    }
}
