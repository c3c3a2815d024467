/*
 * Drives a product search list. Search text reaches a BehaviorSubject, is debounced by one second
 * and filtered, and then goes to a TextInputConsumer; results are shown by a ScannedAdapter built
 * over the view model's lookup and items, with a sticky header decoration on the RecyclerView.
 * resetList posts its work to the main thread instead of acting at once, and callSuperResetList
 * exposes the base implementation. bindViews reads views through the rootView kept by
 * onCreateView, and onDestroyView clears the bound views. onCreate puts viewNotifier into the
 * static n_2.b slot only while the superclass is created.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.ForwardingTextWatcher;
import com.welsafen.softwaresolutions.link.customViews.EditTextClearable;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;
import com.welsafen.softwaresolutions.link.model.ProductCategory;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import adapters.ScannedAdapter;
import decorations.StickyHeaderDecoration;
import io.reactivex.rxjava3.core.Observable;
import schedulers.SchedulerProvider;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

public final class ProductsListFragment extends ProductSearchFragment implements ViewFinder,
                                                                                  ContentRefresher {
    public final okhttp3.internal.connection.n_2 viewNotifier = new okhttp3.internal.connection.n_2(1);
    public View rootView;

    public ProductsListFragment() {
        new HashMap<>();
    }

    // Lets posted runnables reach the base implementation of resetList.
    public static void callSuperResetList(ProductsListFragment fragment) {
        fragment.superResetList();
    }

    @Override
    public final View findViewById(int i) {
        View view = rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    /** The search field's clear icon: the results of the cleared search are dropped. */
    public final void onTextCleared() {
        resetList();
    }

    @Override
    public final void resetList() {
        // Because this override posts, every caller, onTextCleared included, sees the reset on a
        // later main-thread turn rather than before the call returns.
        MainThreadExecutor.post((new androidx.appcompat.app.q0_2(this, 20)));
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        recyclerView = (RecyclerView) viewFinder.findViewById(R.id.products_list);
        toolbar = (Toolbar) viewFinder.findViewById(R.id.toolbar);
        containerView = viewFinder.findViewById(R.id.header_separator);
        searchField = (EditTextClearable) viewFinder.findViewById(R.id.edit_search_by_product_name);
        categoryContainer = viewFinder.findViewById(R.id.container_search);
        titleView = (TextView) viewFinder.findViewById(R.id.no_results_found);

        searchField.setOnFocusChangeListener(new com.google.android.material.datepicker.j_2(this, 4));

        searchField.setOnClearTextListener(new TextInputConsumer(this));

        showKeyboard();

        ViewModelHolder viewModelHolder = new ViewModelHolder(this);
        // The view model gets two ViewModelHolder instances: listHolder now and searchHolder at
        // the end, after the adapter and decoration exist.
        viewModel.listHolder = viewModelHolder;
        searchField.setOnEditorActionListener(new EditorActionHandler(this, 1));

        final TextView textView = searchField;
        // If each keystroke reaches the subject, typing five characters within a second yields one
        // emission of the final text, since debounce waits for a full second without new input.
        final Observable subject = io.reactivex.rxjava3.subjects.BehaviorSubject.create();
        textView.addTextChangedListener(new ForwardingTextWatcher(subject, 4));
        // Both subscribeOn and observeOn use the same SchedulerProvider scheduler; the
        // RemoteResponseMapper(18) filter drops values before the consumer sees them.
        subject.debounce(1000L, TimeUnit.MILLISECONDS).filter(new RemoteResponseMapper(18)).observeOn(SchedulerProvider.scheduler()).subscribeOn(SchedulerProvider.scheduler()).subscribe(new TextInputConsumer(this));
        // A third, separate TextInputConsumer, handed to the adapter below.
        callbacks = new TextInputConsumer(this);
        // selectedCategory may still be null here; showCategory stores a later choice in the view
        // model so that a new bind uses it.
        configureToolbar((ProductCategory) viewModel.selectedCategory);

        final FragmentActivity activity = getActivity();
        final ProductBrowseViewModel productBrowseViewModel = viewModel;
        final TextInputConsumer callbacks = this.callbacks;
        final ScannedAdapter searchResultsLoader = new ScannedAdapter(activity, productBrowseViewModel.lookup, productBrowseViewModel.items, callbacks);
        pagingAdapter = searchResultsLoader;
        final FragmentActivity decorationActivity = getActivity();
        final ScannedAdapter pagingAdapter = this.pagingAdapter;
        // The decoration needs the adapter, so it is built after pagingAdapter is assigned;
        // refreshList invalidates both together.
        selectionHandler = new StickyHeaderDecoration(pagingAdapter, true, decorationActivity);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(selectionHandler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A fixed size tells RecyclerView that adapter changes do not alter its own dimensions.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(pagingAdapter);
        viewModel.searchHolder = new ViewModelHolder(this);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The saved n_2.b is put back after super.onCreate, so the swap covers only this call.
        final okhttp3.internal.connection.n_2 current = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = viewNotifier;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = current;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_products_list is inflated only when the superclass returns no view.
        if (onCreateView == null) {
            rootView = inflater.inflate(R.layout.fragment_products_list, container, false);
        } else {
            rootView = onCreateView;
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
        toolbar = null;
        containerView = null;
        searchField = null;
        categoryContainer = null;
        titleView = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.b(this);
    }

    /** The browse screen picked a category (null: none): the toolbar and the search field follow it. */
    public final void showCategory(ProductCategory category) {
        viewModel.selectedCategory = category;
        configureToolbar(category);
    }

    /** The view model's rows changed: the list and its section headers are drawn again. */
    public final void refreshList() {
        // Either may be null before bindViews; refreshList then skips it instead of failing.
        if (pagingAdapter != null) {
            pagingAdapter.g();
        }
        if (selectionHandler != null) {
            selectionHandler.invalidateHeaders();
        }
    }

    public final void setListShown(boolean shown) {
        // This does nothing while recyclerView is null, before bindViews or after onDestroyView;
        // GONE also frees the list's layout space.
        if (recyclerView != null) {
            recyclerView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private void superResetList() {
        super.resetList();
    }
}
