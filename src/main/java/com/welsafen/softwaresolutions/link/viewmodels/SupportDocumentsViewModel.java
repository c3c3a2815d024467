/*
 * Loads a product's support documents from storageManager into one reused list and sorts them. It
 * also looks up products through the product repository and reports document deletion results to
 * the attached LoadingStateHandler. Both onStop and onDestroy dispose the two observers through
 * disposeQuietly, so a stopped screen keeps no request running. retryFiles simply repeats
 * loadDocuments.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.SwitchingObserver;
import com.welsafen.softwaresolutions.link.fragments.LoadingStateHandler;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.SupportDocument;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lifecycle.ToolFilter;

/**
 * Support documents for one product. documentsObserver and downloadObserver are disposed on stop
 * and on destroy, and ClearFieldAction nulls them when run.
 */
public final class SupportDocumentsViewModel implements ToolFilter {
    public SwitchableCallback cache;
    public final DispatchingHandler documentsManager;
    public final com.google.common.reflect.x_2 documentsRepository;
    public final DispatchingHandler storageManager;
    /**
     * This list is created once and then cleared and refilled in place, so holders of this
     * reference always see the latest load.
     */
    public final ArrayList documents;
    public final String tag;
    public int pendingId;
    public GpsTimeoutObserver documentsObserver;
    public final ToolboxApplication application;
    public LoadingStateHandler view;
    public boolean loading;
    public SwitchingObserver downloadObserver;
    public ViewModelCallback storageCallback;
    public boolean openedFromSupportLibrary;
    public final ProductRepository settings;

    public SupportDocumentsViewModel(ToolboxApplication toolboxApplication, DispatchingHandler documentsManager, DispatchingHandler storageManager, com.google.common.reflect.x_2 documentsRepository, ProductRepository productRepository) {
        this.application = toolboxApplication;
        this.documentsManager = documentsManager;
        this.storageManager = storageManager;
        this.documentsRepository = documentsRepository;
        this.settings = productRepository;
        this.documents = new ArrayList();
        this.tag = SupportDocumentsViewModel.class.getSimpleName();
    }

    @Override
    public final void onDestroy() {
        SupportDocumentsViewModel.disposeQuietly(this.documentsObserver);
        SupportDocumentsViewModel.disposeQuietly(this.downloadObserver);
    }

    public final Product findProduct(int n) {
        try {
            // Returns null when the query throws SQLException, so callers must handle null.
            return this.settings.findProductByServerId(n);
        }
        catch (SQLException sQLException) {
            sQLException.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPause() {
    }

    public final void loadDocuments(int n) {
        ArrayList documents = this.documents;
        // The list is cleared first, so a failed query leaves it empty rather than holding the
        // previous product's documents.
        documents.clear();
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            for (SupportDocument supportDocument : (List<SupportDocument>) this.storageManager.queryDocumentsByProduct(n)) {
                // Each document is wrapped so that Collections.sort can order the list by the
                // wrapper's natural order.
                documents.add(new SortableSupportDocument(supportDocument));
            }
        }
        catch (SQLException sQLException) {
            sQLException.printStackTrace();
        }
        // Sorting also runs after a failure, when it has no effect on the empty list.
        Collections.sort(documents);
    }

    /**
     * Reloads the stored documents of product n, so their file states are current again.
     */
    public final void retryFiles(int n) {
        loadDocuments(n);
    }

    public static void disposeQuietly(io.reactivex.rxjava3.disposables.Disposable disposable) {
        // Null or already disposed observers are skipped, so calling this on both stop and destroy
        // does no harm.
        if (disposable == null) return;
        boolean bl = disposable.isDisposed();
        if (bl) return;
        disposable.dispose();
    }

    /** A document's local file is deleted: the screen redraws the list. */
    public final void closeAndFinish() {
        // With no screen attached, the result is dropped.
        if (view != null) view.onRemoveComplete();
    }

    /** A document's local file could not be deleted: the screen's loading dialog goes away. */
    public final void notifyFailure() {
        if (view != null) view.hideLoading();
    }

    @Override
    public final void onStop() {
        // Stopping cancels running loads and downloads exactly as destroy does, so a returning
        // screen must start them again.
        SupportDocumentsViewModel.disposeQuietly(this.documentsObserver);
        SupportDocumentsViewModel.disposeQuietly(this.downloadObserver);
    }
}
