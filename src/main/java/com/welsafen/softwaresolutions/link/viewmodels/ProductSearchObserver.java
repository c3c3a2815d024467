/*
 * Observer for product streams of a ProductBrowseViewModel, with two behaviors chosen by kind.
 * Kind 0 handles search results: it filters them, fills productList with the visible products and
 * items with ProductLabel entries that carry each product's category name, then updates the search
 * fragment, records an analytics event and calls refreshList. Every other kind handles a product
 * list for the paged list screen: it calls g() on the list fragment's pagingAdapter, then hands
 * the products to ProductFunction kind 1 so their processed thumbnails are saved. Fragment updates
 * are skipped when searchHolder or listHolder is null.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.widget.Toast;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.ProductSearchFragment;
import com.welsafen.softwaresolutions.link.fragments.ProductsListFragment;
import com.welsafen.softwaresolutions.link.fragments.ViewModelHolder;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ProductCategoryRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductCategory;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import app.emoji.KindedFactory;

import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;


public final class ProductSearchObserver extends io.reactivex.rxjava3.observers.DisposableObserver {
    public final int kind;
    public final ProductBrowseViewModel viewModel;

    public ProductSearchObserver(ProductBrowseViewModel productBrowseViewModel, int kind) {
        super();
        this.kind = kind;
        this.viewModel = productBrowseViewModel;
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0:
                return;
            default:
                // On completion, kinds other than 0 call g() on the paging adapter, as onNext does
                // for each list; if listHolder or pagingAdapter is null nothing happens.
                ViewModelHolder viewModelHolder = this.viewModel.listHolder;
                if (viewModelHolder != null) {
                    ProductsListFragment productsListFragment = viewModelHolder.fragment;
                    androidx.recyclerview.widget.i0_2 adapter = productsListFragment.pagingAdapter;
                    if (adapter != null) {
                        adapter.g();
                    }
                }
                return;
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        ProductBrowseViewModel productBrowseViewModel = this.viewModel;
        switch (this.kind) {
            case 0: {
                throwable.printStackTrace();
                ViewModelHolder viewModelHolder = productBrowseViewModel.searchHolder;
                if (viewModelHolder != null) {
                    androidx.fragment.app.Fragment fragment = viewModelHolder.fragment;
                    // Toast duration 0 is Toast.LENGTH_SHORT, and the message text is read through
                    // LinkUtils.getLocalizedResources for the fragment's context.
                    Toast.makeText(fragment.requireContext(), LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.something_went_wrong_please_try_again), 0).show();
                    return;
                }
                // With no search fragment attached, the error is only printed.
                return;
            }
            default:
                throwable.getMessage();
                throwable.printStackTrace();
                return;
        }
    }

    @Override
    public final void onNext(Object obj) {
        ProductBrowseViewModel productBrowseViewModel = this.viewModel;
        switch (this.kind) {
            case 0: {
                List products = (List) obj;
                Objects.toString(products);
                // productList is cleared first, so each emission replaces the previous results
                // instead of adding to them.
                productBrowseViewModel.productList.clear();
                boolean registrableOnly = productBrowseViewModel.registrableOnly;
                ProductCategoryRepository productCategoryRepository = productBrowseViewModel.productCategoryRepository;
                // Whether non-registrable products pass depends on the view model's
                // registrableOnly flag, which is handed to the static filterRegistrable.
                ArrayList filteredProducts = ProductCategoryRepository.filterRegistrable(products, registrableOnly);
                // The incoming list is overwritten in place with the filtered products, so the
                // emitted list object also holds the filtered result afterwards.
                products.clear();
                products.addAll(filteredProducts);
                // Inactive connected tools are left out of the results
                ArrayList visibleProducts = new ArrayList();
                for (Product product : (List<Product>) products) {
                    if (!product.isActive() && product.isConnectedTool()) {
                        continue;
                    }
                    visibleProducts.add(product);
                }
                // Example: if filtering leaves five products and one of them is an inactive
                // connected tool, four go into productList and are labeled below.
                productBrowseViewModel.productList.addAll(visibleProducts);
                ArrayList productLabels = productBrowseViewModel.items;
                // items is cleared here and refilled only after every category lookup has
                // finished, so it stays empty while the loop runs.
                productLabels.clear();
                ArrayList labels = new ArrayList();
                Iterator iterator = visibleProducts.iterator();
                while (iterator.hasNext()) {
                    Product product = (Product) iterator.next();
                    int categoryId = product.getCategoryId();
                    app.link.repository.ProductCategoryRepository categoryStore = productCategoryRepository.databaseHelper;
                    ProductCategory productCategory;
                    try {
                        // Each product costs one database query for its category by id, and
                        // queryForFirst gives the first match or null when there is none.
                        productCategory = (ProductCategory) categoryStore.database.getDao(ProductCategory.class).queryBuilder().where().eq("id", Integer.valueOf(categoryId)).queryForFirst();
                    } catch (SQLException sqlException) {
                        // A failed lookup is printed and treated like a missing category, so one
                        // bad query gives that product a null category name instead of stopping
                        // the whole batch.
                        sqlException.printStackTrace();
                        productCategory = null;
                    }
                    labels.add(new ProductLabel(product, productCategory != null ? productCategory.getCategoryName() : null));
                }
                productLabels.addAll(labels);
                ViewModelHolder viewModelHolder = productBrowseViewModel.searchHolder;
                if (viewModelHolder != null) {
                    ProductSearchFragment fragment = viewModelHolder.fragment;
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE, so titleView is shown only
                    // when no product got through both filters.
                    if (visibleProducts.isEmpty()) {
                        fragment.titleView.setVisibility(0);
                    } else {
                        fragment.titleView.setVisibility(8);
                    }
                    fragment.resetList();
                    // A LinkedHashMap keeps the analytics parameters in insertion order: Culture,
                    // SearchTerm, NumberOfResults.
                    AbstractMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("Culture", LinkUtils.getLocaleCode());
                    linkedHashMap.put("SearchTerm", String.valueOf(fragment.searchField.getText()));
                    // NumberOfResults counts the products left after both filters, so the example
                    // above reports "4".
                    linkedHashMap.put("NumberOfResults", String.valueOf(visibleProducts.size()));
                    fragment.itemAdapter.track(new DispatchingHandler(AnalyticsCategoryType.PRODUCT_SEARCH, "Search", 14), new KindedFactory("Select Product", 0, null, "Search-Submitted"), new androidx.appcompat.widget.q2_2(null, null, null, linkedHashMap, 16), true);
                    // refreshList runs last, after both productList and items hold the new
                    // results.
                    productBrowseViewModel.refreshList();
                    return;
                }
                return;
            }
            default: {
                List products = (List) obj;
                ViewModelHolder viewModelHolder = productBrowseViewModel.listHolder;
                if (viewModelHolder != null) {
                    ProductsListFragment productsListFragment = viewModelHolder.fragment;
                    androidx.recyclerview.widget.i0_2 adapter = productsListFragment.pagingAdapter;
                    if (adapter != null) {
                        adapter.g();
                    }
                }
                // The thumbnails are saved in a separate subscription that has the whole list as
                // its single item; subscribe() is called without callbacks, so the list that
                // ProductFunction returns is not used further.
                io.reactivex.rxjava3.core.Observable.just(products).map(new ProductFunction(productBrowseViewModel, 1)).subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(g6.b_2.a()).subscribe();
                return;
            }
        }
    }
}
