/*
 * Lets the user browse and search products, and registers a chosen product through a separate
 * activity. A product that can be registered opens EditToolActivity_, and when that activity
 * returns a registration, the registration becomes the hosting activity's result and the host
 * finishes. A product that cannot be registered gets a one-button dialog instead. The view model's
 * search and category observers are disposed when the fragment is destroyed or hidden; hiding also
 * empties the search field and closes the keyboard. applyVisibility and configureToolbar install
 * the toolbar as the support action bar, choose its title and the category container's visibility
 * from the selected category, and re-attach the list's scroll listener.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.EditToolActivity_;
import com.welsafen.softwaresolutions.link.customViews.EditTextClearable;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductCategory;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ProductSearchObserver;

import analytics.AnalyticsTracker;
import androidx.appcompat.app.ActionBar;
import lifecycle.ToolFilter;
import adapters.ScannedAdapter;
import decorations.StickyHeaderDecoration;

public class ProductSearchFragment extends ToolboxBaseFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * May be null; when set, it runs for the toolbar's home/up item.
     */
    public ScreenClosedHandler backPressListener;

    /**
     * Injected in onCreate, or lazily by applyVisibility if that runs first.
     */
    public ProductBrowseViewModel viewModel;

    public ScannedAdapter pagingAdapter;

    public LinearLayoutManager layoutManager;
    public StickyHeaderDecoration selectionHandler;
    public AnalyticsTracker itemAdapter;
    public View containerView;
    public EditTextClearable searchField;
    public TextView titleView;
    public RecyclerView recyclerView;
    public TextInputConsumer callbacks;

    public final void hideKeyboard() {
        // Needs an attached activity, because getActivity() is dereferenced without a check; a
        // missing input method service or search field makes this a no-op.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
        if (imm != null && searchField != null) {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    public void resetList() {
        // Each collaborator is skipped when null, so this can run before the list views are bound;
        // it finishes by scrolling back to the first row.
        if (pagingAdapter != null) {
            pagingAdapter.g();
        }
        if (selectionHandler != null) {
            selectionHandler.invalidateHeaders();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public final void openProduct(Product product) {
        // Assumes viewModel.toolManager is a ToolAssetManager; the connected model is looked up by
        // the product's server id and sent along with the product.
        if (product.isCanRegister()) {
            Intent intent = new Intent(getActivity(), EditToolActivity_.class);
            intent.putExtra("extraObject", product);
            intent.putExtra("extraConnectedToolModel", ((ToolAssetManager) this.viewModel.toolManager).findModelByProductId(product.getServerId()));
            // Request code 423 is the one onActivityResult matches to pick up the registration.
            startActivityForResult(intent, 423);
        } else {
            DialogHelper.createOneButtonDialog(getActivity(), null, LinkUtils.getLocalizedResources(requireContext()).getString(R.string.this_product_cannot_be_registered_at_this_moment), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.ok), null).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for request 423 with RESULT_OK (-1) and a registration extra; any other result
        // leaves this screen open.
        if (requestCode == 423 && resultCode == -1 && data != null && data.hasExtra("extraProductRegistration")) {
            ProductRegistration productRegistration = (ProductRegistration) data.getSerializableExtra("extraProductRegistration");
            // A fresh intent is built so the hosting activity's result carries only the
            // registration.
            Intent resultData = new Intent();
            resultData.putExtra("extraProductRegistration", productRegistration);
            getActivity().setResult(-1, resultData);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the next line reads viewModel; getArguments() is also assumed
        // to be non-null.
        ToolboxApplication.component.inject(this);
        viewModel.hasAddToolBehavior = getArguments().getBoolean("extraHasAddToolBehavior", false);
        // Only screens with the add-tool behaviour get an options menu.
        setHasOptionsMenu(viewModel.hasAddToolBehavior);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated menu creation from stacking duplicate items.
        menu.clear();
        inflater.inflate(R.menu.menu_support_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final ToolFilter getLifecycleDelegate() {
        return null;
    }

    public final void onDestroy() {
        super.onDestroy();
        ProductBrowseViewModel productBrowseViewModel = this.viewModel;
        // Disposes only observers that are still live. The search observer reference is kept after
        // disposal, while the category observer is also set to null.
        if (productBrowseViewModel.searchObserver != null && !((ProductSearchObserver) productBrowseViewModel.searchObserver).isDisposed()) {
            ((ProductSearchObserver) productBrowseViewModel.searchObserver).dispose();
        }
        ProductBrowseViewModel productBrowseViewModel2 = this.viewModel;
        if (productBrowseViewModel2.categoryObserver != null && !((ProductSearchObserver) productBrowseViewModel2.categoryObserver).isDisposed()) {
            ((ProductSearchObserver) productBrowseViewModel2.categoryObserver).dispose();
            productBrowseViewModel2.categoryObserver = null;
        }
    }

    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ProductBrowseViewModel productBrowseViewModel = this.viewModel;
            if (productBrowseViewModel.searchObserver != null && !((ProductSearchObserver) productBrowseViewModel.searchObserver).isDisposed()) {
                ((ProductSearchObserver) productBrowseViewModel.searchObserver).dispose();
            }
            // Assumes the views are bound, since searchField is used without a null check.
            searchField.setText("");
            hideKeyboard();
            ProductBrowseViewModel productBrowseViewModel2 = this.viewModel;
            if (productBrowseViewModel2.categoryObserver != null && !((ProductSearchObserver) productBrowseViewModel2.categoryObserver).isDisposed()) {
                ((ProductSearchObserver) productBrowseViewModel2.categoryObserver).dispose();
                productBrowseViewModel2.categoryObserver = null;
            }
        }
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home item fires the back-press listener but still falls through to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home && this.backPressListener != null) {
            this.backPressListener.performAction();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void applyVisibility(boolean flag) {
        setHasOptionsMenu(flag);
        if (viewModel == null) {
            // Covers calls that arrive before onCreate has injected the view model.
            ToolboxApplication.component.inject(this);
        }
        if (flag) {
            // Only showing (flag true) reconfigures the toolbar and rebuilds the menu; hiding just
            // turns the options menu off.
            configureToolbar((ProductCategory) viewModel.selectedCategory);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }


    public View categoryContainer;
    public Toolbar toolbar;
    private RecyclerView.OnScrollListener scrollListener;

    public final void configureToolbar(ProductCategory category) {
        if (getActivity() != null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                // Trace: a null category sets the container to VISIBLE (0) and the title to the
                // localized search_tools text; a non-null category sets the container to GONE (8)
                // and uses the category name as the title.
                activity.setSupportActionBar(this.toolbar);
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    actionBar.setDisplayShowHomeEnabled(true);
                    // A transparent background lets the toolbar's own layout show through.
                    actionBar.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(requireContext().getColor(R.color.transparent)));
                    if (categoryContainer != null && category == null) {
                        categoryContainer.setVisibility(0);
                    } else if (categoryContainer != null) {
                        categoryContainer.setVisibility(8);
                    }
                    if (category != null) {
                        actionBar.setTitle(category.getCategoryName());
                    } else {
                        actionBar.setTitle(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.search_tools));
                    }
                }
            }
            if (recyclerView != null) {
                // Removing the previous listener first keeps repeated calls from stacking several
                // scroll listeners on the list.
                if (scrollListener != null) {
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                scrollListener = new androidx.recyclerview.widget.m_2(this, 1);
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
        // Sits outside the activity check, so menu item clicks are delegated to this fragment even
        // when no activity is attached.
        if (this.toolbar != null) {
            this.toolbar.invalidate();
            this.toolbar.setOnMenuItemClickListener(new DelegatingCallback(this, 3));
        }
    }

    public final void showKeyboard() {
        // Focus is requested first because the keyboard attaches to the focused field; flag 1 is
        // SHOW_IMPLICIT.
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(searchField, 1);
        }
    }

}
