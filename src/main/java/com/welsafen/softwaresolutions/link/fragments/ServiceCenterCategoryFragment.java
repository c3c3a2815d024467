/*
 * Builds, in onCreate, a flat list of service-center categories for selection from a repository
 * over the app database. Root categories are sorted, and each is followed by its own sorted
 * children. Every entry is then wrapped in a CategorySelection2 and stored in a ListHolder kept as
 * categoryViewModel.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.ServiceCenterCategoryRepository;
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;
import com.welsafen.softwaresolutions.link.utils.DisplayOrderComparator;
import com.welsafen.softwaresolutions.link.viewmodels.CategorySelection2;
import com.welsafen.softwaresolutions.link.viewmodels.ListHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceCenterCategoryFragment extends androidx.fragment.app.Fragment {
    public static final int DEFAULT_INDEX = 0;
    public adapters.RecentItemAdapter dataStore;
    public FragmentActionHandler broadcastReceiver;
    public RecyclerView categoryList;
    public ListHolder categoryViewModel;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final ServiceCenterCategoryRepository repository = new ServiceCenterCategoryRepository(new app.link.repository.ProductSyncRepository(ToolboxApplication.component.createDatabaseHelper()));
        final ListHolder listHolder = new ListHolder();
        final ArrayList<ServiceCenterProductCategory> list = new ArrayList<ServiceCenterProductCategory>();
        final List<ServiceCenterProductCategory> rootCategories = repository.findRootCategories();
        // DisplayOrderComparator(2) orders the roots here and each child list below, sorting the
        // returned lists in place.
        Collections.sort(rootCategories, new DisplayOrderComparator(2));
        // Example: root A with children A1 and A2, and root B with none, yields A, A1, A2, B.
        for (final ServiceCenterProductCategory e : rootCategories) {
            list.add(e);
            final List<ServiceCenterProductCategory> childCategories = repository.findChildCategories(e.getId());
            // A null or empty child list leaves the root on its own; findChildCategories is asked
            // only about roots.
            if (childCategories != null && !childCategories.isEmpty()) {
                Collections.sort(childCategories, new DisplayOrderComparator(2));
                list.addAll(childCategories);
            }
        }
        // A second pass wraps each category, keeping the flattened order one to one in
        // listHolder.items.
        ArrayList items = new ArrayList();
        for (ServiceCenterProductCategory serviceCenterCategoryObject: list) {
            items.add(new CategorySelection2(serviceCenterCategoryObject));
        }
        listHolder.items = items;
        this.categoryViewModel = listHolder;
    }
}
