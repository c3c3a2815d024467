package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.fragments.ViewModelHolder;
import com.welsafen.softwaresolutions.link.managers.ProductCategoryRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductCategory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State of the product browse and search screens: the searched products, the rows the list shows
 * (the searched products' labels, or the shown category's rows with the first row of each
 * section), and the running requests.
 */
public final class ProductBrowseViewModel {
    public Object productRepository;
    public Object imageManager;
    public Object toolManager;
    public Object settingsManager;
    public java.util.HashMap lookup;
    public ProductCategoryRepository productCategoryRepository;

    public boolean registrableOnly;
    public boolean hasAddToolBehavior;

    public Object selectedCategory;
    public ProductCategory category;
    public Product product;

    public final ArrayList productList = new ArrayList();
    public final ArrayList items = new ArrayList();
    public final HashMap sectionStarts = new HashMap();

    public ViewModelHolder listHolder;
    public ViewModelHolder searchHolder;

    public Object searchObserver;
    public Object categoryObserver;
    public Object productRequest;
    public Object searchRequest;

    /**
     * The shown category's node first, then one node per child category that has products; each
     * node holds its category's products, only registrable ones when registrableOnly is set.
     */
    public final ArrayList getCategoryNodes(ProductCategory productCategory) {
        ArrayList nodes = new ArrayList();
        addNode(nodes, productCategory);
        for (Object child : productCategoryRepository.findChildCategories(productCategory.getServerId())) {
            addNode(nodes, (ProductCategory) child);
        }
        return nodes;
    }

    private void addNode(List nodes, ProductCategory productCategory) {
        List products = new ArrayList();
        try {
            products = productCategoryRepository.databaseHelper.database.getDao(Product.class).queryBuilder().where()
                    .eq("categoryId", Integer.valueOf(productCategory.getServerId())).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ArrayList shown = ProductCategoryRepository.filterRegistrable(products, registrableOnly);
        if (shown.isEmpty()) {
            return;
        }
        CategoryNode node = new CategoryNode();
        node.category = productCategory;
        node.products = shown;
        nodes.add(node);
    }

    /**
     * Searches the stored products whose name holds the query (the product list's search field);
     * ProductSearchObserver kind 0 shows what is found. A search still running is dropped first.
     */
    public final void search(String query) {
        if (searchObserver != null && !((ProductSearchObserver) searchObserver).isDisposed()) {
            ((ProductSearchObserver) searchObserver).dispose();
        }
        ProductSearchObserver observer = new ProductSearchObserver(this, 0);
        searchObserver = observer;
        io.reactivex.rxjava3.core.Observable.fromCallable(() -> (Object) productCategoryRepository.databaseHelper.database
                        .getDao(Product.class).queryBuilder().where()
                        .like(Product.COLUMN_PRODUCT_NAME, new com.j256.ormlite.stmt.SelectArg("%" + query + "%")).query())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(schedulers.SchedulerProvider.mainThread())
                .subscribe(observer);
    }

    /** The category rows changed: the list shows them again. */
    public final void onItemsChanged() {
        refreshList();
    }

    public final void refreshList() {
        ViewModelHolder holder = listHolder;
        if (holder != null && holder.fragment.pagingAdapter != null) {
            holder.fragment.pagingAdapter.g();
        }
    }
}
