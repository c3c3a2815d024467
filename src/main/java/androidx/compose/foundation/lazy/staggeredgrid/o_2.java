package androidx.compose.foundation.lazy.staggeredgrid;

import com.welsafen.softwaresolutions.link.dal.remote.ServiceDependencies;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.MultiCallback;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver;

import schedulers.SchedulerProvider;

/**
 * The product information screen's state: a whether it was opened from the support library, b the
 * product, c the action handler that fetches its information, d the account manager, e the
 * observer of the running load, f the information rows, g the screen's callback and h the
 * application.
 */
public final class o_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;

    /**
     * Fetches the product's related apps; GpsTimeoutObserver kind 8 puts them into the rows and
     * tells the screen. Only one load runs at a time.
     */
    public final void load() {
        Product product = (Product) b;
        GpsTimeoutObserver observer = (GpsTimeoutObserver) e;
        if (product == null || (observer != null && !observer.isDisposed())) {
            return;
        }
        e = new GpsTimeoutObserver(this, 8);
        ServiceDependencies dependencies = (ServiceDependencies) ((FragmentActionHandler) c).target;
        AccountManager accountManager = dependencies.manager;
        dependencies.apiService.getApi().getRelatedAppsForProduct(product.getServerId(), accountManager.getLocaleCode())
                .retryWhen(accountManager.retryHandler)
                .doOnError(new androidx.activity.compose.b_2(dependencies, 23))
                .map(new MultiCallback(this, 5))
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe((GpsTimeoutObserver) e);
    }

    /** The screen asks again after a failed load (when the connection is back). */
    public final void refresh() {
        load();
    }
}
