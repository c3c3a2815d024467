/*
 * Browse screen that switches one container, categoryContainer, between two child fragments: the
 * tool list tagged "q4" (toolListFragment) and a category product list tagged "c3"
 * (categoryFragment). inCategory records which one was requested last, and handleBack uses it.
 * From a category, back returns to the tool list. From the tool list, back finishes the activity
 * with no exit animation. showProductCategory also fills the list fragment's view model. It builds
 * a flat row list of ProductLabel entries, plus a map from each row to the first row of its
 * category section. categoryContainer and both child fragments are used without null checks, so
 * they must be set before either show method is called.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductCategory;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.CategoryNode;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ProductLabel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import analytics.AnalyticsTracker;
import lifecycle.ToolFilter;

public class ProductBrowseFragment extends ToolboxBaseFragment {
    public LinearLayout categoryContainer;
    public ProductsListFragment categoryFragment;
    public boolean inCategory;
    public boolean hasNearbyTools;
    public boolean showPowerTools;
    public AnalyticsTracker appService;
    public SelectRegisteredToolFragment toolListFragment;
    public WeakReference<ProductBrowseFragment> selfRef = null;
    public ScreenClosedHandler navigationListener;

    /**
     * Builds a two-button dialog with no title. The Register button is wired to a
     * DialogClickListener made from owner, loc and 6, and Cancel gets no listener.
     */
    public static void showRegisterDialog(final ProductBrowseFragment owner, final String message, final String loc) {
        final DialogClickListener clickListener = new DialogClickListener(owner, loc, 6);
        DialogHelper.createTwoButtonDialog(owner.getActivity(), null, message,
                LinkUtils.getLocalizedResources(owner.requireContext()).getString(R.string.register), clickListener,
                LinkUtils.getLocalizedResources(owner.requireContext()).getString(R.string.cancel), null)
                .show();
    }

    @Override
    public final ToolFilter getLifecycleDelegate() {
        return null;
    }

    public final void showProductCategory(final ProductCategory productCategory) {
        // Set before the attached check, so back navigation treats the screen as in a category
        // even when the fragment swap below is skipped.
        inCategory = true;

        if (getActivity() != null && isAdded()) {
            final androidx.fragment.app.FragmentManager localFragmentManager = getChildFragmentManager();
            androidx.fragment.app.a_2 fragmentTransaction = androidx.compose.material.a_2.C(localFragmentManager, localFragmentManager);
            // An existing "c3" fragment is reused through its own transaction; only when it is
            // absent is categoryFragment added under that tag, which keeps one copy in the
            // container.
            if (localFragmentManager.findFragmentByTag("c3") != null) {
                fragmentTransaction = new androidx.fragment.app.a_2(localFragmentManager);
                fragmentTransaction.o(localFragmentManager.findFragmentByTag("c3"));
                fragmentTransaction.c();

            } else {
                fragmentTransaction.e(categoryContainer.getId(), categoryFragment, "c3", 1);
                fragmentTransaction.j();
                // The list fragment is created now, so that its view model is the one filled below.
                localFragmentManager.executePendingTransactions();
            }
            // showToolList follows the same steps with the roles of "c3" and "q4" swapped.
            if (localFragmentManager.findFragmentByTag("q4") != null) {
                fragmentTransaction = new androidx.fragment.app.a_2(localFragmentManager);
                fragmentTransaction.l(localFragmentManager.findFragmentByTag("q4"));
                fragmentTransaction.c();
            }
            final ProductsListFragment listFragment = this.categoryFragment;
            // showCategory needs the list fragment's view, so it is skipped while that fragment
            // has none; the view model is still filled below.
            if (listFragment.rootView != null) {
                listFragment.showCategory(productCategory);
            }
            if (productCategory != null) {
                final ProductBrowseViewModel viewModel = listFragment.viewModel;
                viewModel.category = productCategory;
                final ArrayList items = viewModel.items;
                items.clear();
                final HashMap sectionStarts = viewModel.sectionStarts;
                sectionStarts.clear();
                final ArrayList nodes = viewModel.getCategoryNodes(productCategory);
                boolean hasOtherCategories = false;
                // Example: node A with 2 products and node B with 3 give rows 0 to 4, and
                // sectionStarts {0:0, 1:0, 2:2, 3:2, 4:2}.
                for (int nodeIndex = 0; nodeIndex < nodes.size(); nodeIndex++) {
                    final ArrayList products = ((CategoryNode) nodes.get(nodeIndex)).products;
                    // A node whose server id differs from the chosen category marks the result as
                    // spanning more than one category.
                    if (((CategoryNode) nodes.get(nodeIndex)).category.getServerId() != productCategory.getServerId()) {
                        hasOtherCategories = true;
                    }
                    // Equal to items.size() in both cases: the row index the first product of this
                    // node will take.
                    final int firstRow = !items.isEmpty() ? items.size() : 0;
                    for (int productIndex = 0; productIndex < products.size(); productIndex++) {
                        final String categoryName = ((CategoryNode) nodes.get(nodeIndex)).category.getCategoryName();
                        final Product product = (Product) products.get(productIndex);
                        items.add(new ProductLabel(product, categoryName));
                        // Each row points to the first row of its category's section
                        sectionStarts.put(items.size() - 1, firstRow);
                    }
                }
                // When every node is the chosen category itself, the section map is emptied, so
                // the list has no section grouping.
                if (!hasOtherCategories) {
                    sectionStarts.clear();
                }
                // The view model is told its items changed before the list is refreshed, so the
                // refresh sees the rebuilt rows.
                listFragment.viewModel.onItemsChanged();
                listFragment.refreshList();
            } else {
                // A null category empties the list instead of keeping the previous category's
                // rows.
                final ProductBrowseViewModel viewModel = listFragment.viewModel;
                viewModel.category = null;
                viewModel.items.clear();
                viewModel.sectionStarts.clear();
                listFragment.refreshList();
            }
            // Reached in both branches, so the list is shown even when it is empty.
            listFragment.setListShown(true);
        }
    }

    public void showToolList() {
        this.inCategory = false;
        if (getActivity() != null && isAdded()) {
            // selfRef is only assigned in onCreate, so before that this method changes nothing; it
            // also does nothing while the activity is finishing.
            if (this.selfRef != null && this.selfRef.get() != null && selfRef.get().getActivity() != null && !selfRef.get().getActivity().isFinishing()) {
                final androidx.fragment.app.FragmentManager localFragmentManager = getChildFragmentManager();
                androidx.fragment.app.a_2 fragmentTransaction = androidx.compose.material.a_2.C(localFragmentManager, localFragmentManager);

                if (localFragmentManager.findFragmentByTag("q4") != null) {
                    fragmentTransaction = new androidx.fragment.app.a_2(localFragmentManager);
                    fragmentTransaction.o(localFragmentManager.findFragmentByTag("q4"));
                    fragmentTransaction.c();
                } else {
                    // First visit adds toolListFragment under "q4"; later visits reuse the
                    // fragment already registered under that tag.
                    fragmentTransaction.e(categoryContainer.getId(), toolListFragment, "q4", 1);
                    fragmentTransaction.i(true, true);
                }
                if (localFragmentManager.findFragmentByTag("c3") != null) {
                    fragmentTransaction = new androidx.fragment.app.a_2(localFragmentManager);
                    fragmentTransaction.l(localFragmentManager.findFragmentByTag("c3"));
                    fragmentTransaction.c();
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appService = (AnalyticsTracker) ToolboxApplication.component.analyticsTrackerProvider.get();
        // getArguments is dereferenced without a check, so the fragment must be created with an
        // arguments bundle; both flags default to false when their keys are absent.
        final Bundle arguments = getArguments();
        this.hasNearbyTools = arguments.getBoolean("hasNearbyTools", false);
        this.showPowerTools = arguments.getBoolean("extraShouldShowPowerTools", false);
        this.selfRef = new WeakReference<>(this);
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // Clears items already in the menu before the superclass adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The up button is handled like back, but the result still comes from super, so this
        // method does not itself report the event as consumed.
        if (item.getItemId() == android.R.id.home) {
            handleBack();
        }

        return super.onOptionsItemSelected(item);
    }

    public final void handleBack() {
        // With a category open, back returns to the tool list instead of leaving the screen.
        if (this.inCategory) {
            showToolList();
        } else if (getActivity() != null) {
            getActivity().finish();
            // Passing 0 for both animations after finish makes the activity close without a
            // transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /** Back from the screen that hosts this list, as handleBack. */
    public final void navigateBack() {
        handleBack();
    }

}
