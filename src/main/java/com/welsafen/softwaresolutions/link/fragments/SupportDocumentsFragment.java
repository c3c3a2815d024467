/*
 * Shows the support documents for one product and lets the user open, download, remove or share
 * them. onCreate builds a SupportDocumentsViewModel from helpers made by the application
 * component, then stores the product id and source flag from the arguments on it. openDocument
 * opens a local file in SupportDocumentsActivity_ when the file exists; otherwise it records
 * pendingDocument and downloadIntent and calls downloadFile, which starts one download at a time
 * through the view model's repository. onRequestPermissionsResult reads pendingDocument and
 * downloadIntent again to resume a download, removal or share once permission is granted.
 * loadDocuments fetches the product's document list through an Rx chain, setLoadingState switches
 * the views, and onResume attaches a storage callback whose view-model reference onStop clears.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.SwitchingObserver;
import com.welsafen.softwaresolutions.link.activities.SupportDocumentsActivity_;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.SupportDocumentProcessor;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.StreamOperator;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.SupportDocument;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ClearFieldAction;
import com.welsafen.softwaresolutions.link.viewmodels.SupportDocumentsViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ViewModelCallback;
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver;
import com.welsafen.softwaresolutions.link.webservices.LinkSupportDocumentsService;

import java.io.File;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import adapters.SupportDocumentAdapter;
import lifecycle.ToolFilter;
import compat.ContextColorHelper;
import app.di.AppComponent;
import app.emoji.KindedFactory;
import api.ApiService;
import network.SupportDocumentsClient;
import androidx.core.app.ActivityCompat;
import schedulers.SchedulerProvider;
import analytics.AnalyticsTracker;

public class SupportDocumentsFragment extends ToolboxBaseFragment {
    /**
     * Passed as the first argument of setLoadingState, where it is compared against and also used
     * directly as a visibility value; 0 equals View.VISIBLE.
     */
    public static final int STATE_IDLE = 0;

    /**
     * Returns the view model built in onCreate, so the result is null until onCreate has run.
     */
    @Override
    public final ToolFilter getLifecycleDelegate() {
        return viewModel;
    }

    public SupportDocumentAdapter documentsObserver;
    public RecyclerView documentsList;
    public View contentContainer;
    public View errorContainer;
    public TextView emptyView;
    public View noDocumentsView;
    public SupportDocumentsViewModel viewModel;
    public View progressView;
    public View actionButton;
    public DialogHelper progressDialogHelper;
    /**
     * Reused between downloads; downloadFile builds a new dialog only when this is null or no
     * longer showing.
     */
    public com.afollestad.materialdialogs.k_2 downloadProgressDialog;
    public AppSettingsAction downloadCancelListener;
    /**
     * Document that an action waits on; openDocument sets it before downloading, and a granted
     * permission result replays the action on it.
     */
    public SupportDocument pendingDocument;
    /**
     * Has three states: with null, a granted request-code-222 result does nothing, and a denied
     * one shows the remove message in its toast branch.
     */
    public Boolean downloadIntent = null;   // true for download, false for remove
    /**
     * Each of these three permission dialogs is kept so that a repeated denial does not open a
     * second copy over one that is still showing.
     */
    public com.afollestad.materialdialogs.k_2 permissionWriteDialog;
    public com.afollestad.materialdialogs.k_2 permissionRemoveDialog;
    public com.afollestad.materialdialogs.k_2 permissionReadDialog;
    /**
     * Handed to the Allow button of the write and remove permission dialogs; shareAllowListener
     * plays the same role for the read dialog.
     */
    public AppSettingsAction permissionAllowListener;
    public AppSettingsAction shareAllowListener;
    public AnalyticsTracker analyticsLogger;
    /**
     * Set to true by openDocument on the download path; it is separate from
     * viewModel.openedFromSupportLibrary, which the analytics parameters read.
     */
    public boolean openedFromSupportLibrary = false;

    public boolean isDownloadPending;

    /**
     * removeDocument shows this dialog only when it exists and is hidden.
     */
    public ProgressDialog loadingDialog;

    public SupportDocumentsFragment() {
        // Required empty public constructor
    }

    /**
     * Writes the keys "extraProductId" and "openedFromSupportLibrary" that onCreate reads, so a
     * key renamed here must also be renamed there. A null flag fails with NullPointerException
     * when it is unboxed for putBoolean.
     */
    public static SupportDocumentsFragment2 newInstance(int productId, Boolean openedFromSupportLibrary) {
        Bundle args = new Bundle();
        args.putInt("extraProductId", productId);
        args.putBoolean("openedFromSupportLibrary", openedFromSupportLibrary);

        SupportDocumentsFragment2 fragment = new SupportDocumentsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wiring below builds two separate chains, each from its own database helper and
        // ActionDispatcher(17, false). The first is wrapped with a session handler into
        // documentsRepository; the second is passed in alongside a second session handler. Fields
        // are set after each object is constructed, so each chain is complete before the view
        // model receives it.
        AppComponent component = ToolboxApplication.component;
        ToolboxApplication application = (ToolboxApplication) component.appModule.application;
        com.google.common.reflect.x_2 sessionHandler = component.createSessionHandler();
        WELSAFENDatabaseHelper helper = component.createDatabaseHelper();
        ActionDispatcher dispatcher = new ActionDispatcher(17, false);
        dispatcher.delegate = helper;
        DispatchingHandler documentsDataHandler = new DispatchingHandler(2);
        documentsDataHandler.secondary = dispatcher;
        DispatchingHandler documentsRepository = new DispatchingHandler(1);
        documentsRepository.primary = sessionHandler;
        documentsRepository.secondary = documentsDataHandler;
        WELSAFENDatabaseHelper helper1 = component.createDatabaseHelper();
        ActionDispatcher dispatcher1 = new ActionDispatcher(17, false);
        dispatcher1.delegate = helper1;
        DispatchingHandler documentsDataHandler1 = new DispatchingHandler(2);
        documentsDataHandler1.secondary = dispatcher1;
        com.google.common.reflect.x_2 sessionHandler1 = component.createSessionHandler();
        ProductRepository settingsStore = component.createSettingsStore();
        viewModel = new SupportDocumentsViewModel(
            application,
            documentsRepository,
            documentsDataHandler1,
            sessionHandler1,
            settingsStore);
        analyticsLogger = (AnalyticsTracker) component.analyticsTrackerProvider.get();

        // getArguments() must be non-null, which newInstance guarantees; if "extraProductId" is
        // missing, getInt yields 0 and the view model looks up product 0.
        viewModel.pendingId = getArguments().getInt("extraProductId");
        viewModel.openedFromSupportLibrary = getArguments().getBoolean("openedFromSupportLibrary", false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 222 covers both download and removal, which need write access; code 881
        // covers sharing, which needs read access. Each permission entry is checked on its own, so
        // a result with two granted entries replays the pending action twice.
        if (requestCode == 222) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PermissionChecker.PERMISSION_GRANTED) {
                    if (pendingDocument != null) {
                        if (downloadIntent == Boolean.TRUE) {
                            downloadFile(pendingDocument);
                        } else if (downloadIntent == Boolean.FALSE) {
                            removeDocument(pendingDocument);
                        }
                    }
                    continue;
                }

                // After a denial, false means Android will not show its own prompt again, so an
                // in-app dialog offers an Allow route. When it is true, only a toast explains why
                // access is needed.
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                if (showRequestPermission == false) {
                    if (downloadIntent == Boolean.TRUE) {
                        // If the same dialog is still on screen, nothing new is created.
                        if (permissionWriteDialog == null || !permissionWriteDialog.isShowing()) {
                            permissionWriteDialog = DialogHelper.createTwoButtonDialog(
                                requireContext(),
                                null,
                                com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.permission_to_access_files_on_your_device_is_required_in_order_to_download_support_documents),
                                com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.allow),
                                permissionAllowListener,
                                com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cancel),
                                null);
                            permissionWriteDialog.show();
                        }
                    } else if (downloadIntent == Boolean.FALSE) {
                        if (permissionRemoveDialog == null || !permissionRemoveDialog.isShowing()) {
                            permissionRemoveDialog = DialogHelper.createTwoButtonDialog(
                                requireContext(),
                                null,
                                com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.permission_to_access_files_on_your_device_is_required_in_order_to_remove_support_documents),
                                com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.allow),
                                permissionAllowListener,
                                com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cancel),
                                null);
                            permissionRemoveDialog.show();
                        }
                    }
                } else {
                    // The plain else means that a null downloadIntent also produces the remove
                    // message.
                    if (downloadIntent == Boolean.TRUE) {
                        Toast.makeText(requireContext(), com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.permission_to_access_files_on_your_device_is_required_in_order_to_download_support_documents), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(requireContext(), com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.permission_to_access_files_on_your_device_is_required_in_order_to_remove_support_documents), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestCode == 881) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PermissionChecker.PERMISSION_GRANTED) {
                    if (pendingDocument != null) {
                        shareDocument(pendingDocument);
                    }
                    continue;
                }

                // This block mirrors the 222 case for sharing, with a single dialog because
                // sharing has only one intent.
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.READ_EXTERNAL_STORAGE");
                if (showRequestPermission == false) {
                    if (permissionReadDialog == null || !permissionReadDialog.isShowing()) {
                        permissionReadDialog = DialogHelper.createTwoButtonDialog(
                            requireContext(),
                            null,
                            com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.permission_to_access_files_on_your_device_is_required_in_order_to_share_support_documents),
                            com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.allow),
                            shareAllowListener,
                            com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cancel),
                            null);
                        permissionReadDialog.show();
                    }
                } else {
                    Toast.makeText(requireContext(), com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.permission_to_access_files_on_your_device_is_required_in_order_to_share_support_documents), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Checks connectivity first, so when offline the only effect is a toast and pendingDocument is
     * left as it was. With a null document, the progress dialog still appears but no download
     * starts.
     */
    public final void downloadFile(final SupportDocument supportDocument) {
        if (LinkUtils.isNetworkConnected(getActivity())) {
            if (progressDialogHelper == null) {
                progressDialogHelper = new DialogHelper();
            }

            // The dialog is built only when none is showing, so a second tap while downloading
            // keeps the existing dialog instead of stacking another.
            if (downloadProgressDialog == null || (!downloadProgressDialog.isShowing())) {
                Context context = requireContext();
                String title = com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.downloading_file);
                String message = com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.please_wait);
                String cancelText = com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.cancel);
                AppSettingsAction cancelListener = downloadCancelListener;

                // Progress dialog with a custom view holding the title, message and progress bar
                com.afollestad.materialdialogs.h_2 builder = new com.afollestad.materialdialogs.h_2(context);
                View view = LayoutInflater.from(context).inflate(R.layout.custom_progress_material_dialog, null);
                TextView titleView = view.findViewById(R.id.dialog_title);
                TextView contentView = view.findViewById(R.id.dialog_content);
                // The bar is kept in the static DialogHelper.progressBar field, which all
                // instances share, so each new dialog replaces the previous bar there.
                DialogHelper.progressBar = view.findViewById(R.id.download_progress_bar);
                if (title != null) {
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                contentView.setText(message);
                builder.b(view);
                builder.B = false;
                builder.C = false;
                builder.m = cancelText;
                // Captures downloadCancelListener as it is at this moment; a listener assigned
                // later does not reach this dialog.
                builder.w = new DispatchingHandler(cancelListener, 9);
                builder.d(context.getResources().getColor(R.color.black));
                com.afollestad.materialdialogs.k_2 progressDialog = new com.afollestad.materialdialogs.k_2(builder);
                // Gives the window a rounded white background drawable in place of the default
                // one.
                progressDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(context, R.drawable.bg_white_rounded_no_stroke));
                downloadProgressDialog = progressDialog;
                progressDialog.show();
            }

            SupportDocumentsViewModel model = viewModel;
            if (supportDocument != null) {
                // A DispatchingHandler over the view model is placed on the repository before the
                // request is built, so it is in place before any data arrives.
                DispatchingHandler progressHandler = new DispatchingHandler(model, 19);
                com.google.common.reflect.x_2 repository = model.documentsRepository;
                repository.f = progressHandler;
                io.reactivex.rxjava3.observers.DisposableObserver observer = model.downloadObserver;
                // Only one download runs at a time: while the current observer is live and not
                // disposed, further calls start nothing.
                if (observer == null || observer.isDisposed()) {
                    model.downloadObserver = new SwitchingObserver(model, supportDocument, 9);
                    String url = supportDocument.getUrl();
                    SupportDocumentsClient client = (SupportDocumentsClient) ((androidx.appcompat.widget.q2_2) repository.e).e;
                    // Creates the documents service on first use
                    if (client.service == null) {
                        client.service = client.retrofit.create(LinkSupportDocumentsService.class);
                    }
                    io.reactivex.rxjava3.core.Scheduler ioScheduler = io.reactivex.rxjava3.schedulers.e_2.b;
                    // The response passes through a DispatchingHandler that holds the repository
                    // and the document. If no result arrives within 15 seconds, a TimeoutException
                    // reaches the observer. ClearFieldAction runs whether the stream completes,
                    // fails or is disposed, and subscribing and observing on the same scheduler
                    // keeps delivery on that scheduler.
                    client.service.downloadSupportDocument(url)
                        .flatMap((io.reactivex.rxjava3.functions.Function) new DispatchingHandler(repository, supportDocument))
                        .timeout(15L, TimeUnit.SECONDS)
                        .doFinally(new ClearFieldAction(model, 0))
                        .subscribeOn(ioScheduler).observeOn(ioScheduler).subscribe(model.downloadObserver);
                }
            }
        } else {
            Toast.makeText(requireContext(), com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the loading dialog first, then takes one of two paths. A document with a local path is
     * handed to the storage manager for deletion, and the method returns at once. A null document,
     * or one without a local copy, reports completion straight away through the view model's view
     * callback.
     */
    public final void removeDocument(SupportDocument d) {
        Dialog dialog = loadingDialog;
        if (dialog != null && !dialog.isShowing()) {
            loadingDialog.show();
        }
        SupportDocumentsViewModel model = viewModel;
        if (d != null) {
            if (d.getLocalUrl() != null) {
                model.storageManager.deleteDocument(d);
                return;
            }
        }
        LoadingStateHandler callback = model.view;
        if (callback != null) {
            callback.onRemoveComplete();
        }
    }

    public final void openDocument(SupportDocument d) {
        // Analytics are sent only when the view model finds a product for pendingId; the open or
        // download below happens either way.
        Product product = viewModel.findProduct(viewModel.pendingId);
        if (product != null) {
            AbstractMap<String, String> optionalParameters = new LinkedHashMap<>();
            optionalParameters.put("DocumentGroupName", d.getDocumentGroup());
            optionalParameters.put("DocumentURL", d.getUrl());
            // "Support" or "My Tools" is taken from the view model's flag, which onCreate copied
            // from the arguments.
            optionalParameters.put("ReferringScreen", (viewModel.openedFromSupportLibrary ? "Support" : "My Tools"));

            analyticsLogger.track(
                new DispatchingHandler(AnalyticsCategoryType.P, "Download Product Info", 14),
                new KindedFactory("PDP", 0, product.getProductColor(), d.getDocumentType() + "-Open"),
                new androidx.appcompat.widget.q2_2(
                    String.valueOf(product.getServerId()),
                    product.getProductName(),
                    null,
                    optionalParameters,
                    16),
                true);
        }
        // A local path only counts when the file is still on disk: if the file was deleted outside
        // the app, the code downloads the document again.
        if ((d.getLocalUrl() != null) && (new File(d.getLocalUrl()).exists())) {
            Intent i = new Intent(getActivity(), SupportDocumentsActivity_.class);
            Bundle extras = new Bundle();
            extras.putSerializable("supportDocument", d);
            i.putExtras(extras);
            startActivityForResult(i, 333);
        } else {
            // Setting pendingDocument and downloadIntent here lets a permission grant for code 222
            // replay this download.
            downloadIntent = true;
            openedFromSupportLibrary = true;
            pendingDocument = d;
            downloadFile(d);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the viewer started with code 333 reloads the product's
        // files and refreshes the adapter; any other result is ignored.
        if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            viewModel.retryFiles(viewModel.pendingId);
            documentsObserver.refreshItems();
        }
    }

    public final void shareDocument(SupportDocument d) {
        // Shares a plain-text message of the title and URL, such as "Guide - <url>". getTitle()
        // must not be null, because concat is called on it.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, d.getTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, d.getTitle().concat(" - ").concat(d.getUrl()));
        try {
            Intent sh = Intent.createChooser(sendIntent, com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.share_with));
            startActivity(sh);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), com.welsafen.softwaresolutions.link.utils.LinkUtils.getLocalizedResources(requireContext()).getString(R.string.there_are_no_apps_to_share_with), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SupportDocumentsViewModel model = viewModel;
        // The callback is created lazily and attached to the storage manager on every resume.
        // Because onStop nulls the view model's reference, the next resume creates a fresh
        // callback.
        if (model.storageCallback == null) {
            model.storageCallback = new ViewModelCallback(model, 7);
        }
        ViewModelCallback callback = model.storageCallback;
        model.storageManager.callback = callback;
    }

    @Override
    public final void onStop() {
        viewModel.storageCallback = null;
        super.onStop();
    }


    /**
     * Puts the screen in loading state and hides emptyView with INVISIBLE, which keeps its layout
     * space. A new request starts only when no documents observer is live, so repeated calls
     * during a load do nothing.
     */
    public final void loadDocuments() {
        setLoadingState(STATE_IDLE, true);
        emptyView.setVisibility(View.INVISIBLE);
        SupportDocumentsViewModel model = viewModel;
        int productId = model.pendingId;
        io.reactivex.rxjava3.observers.DisposableObserver observer = model.documentsObserver;
        if (observer == null || observer.isDisposed()) {
            model.documentsObserver = new GpsTimeoutObserver(model, 13);
            LoadingStateHandler callback = model.view;
            if (callback != null) {
                // The loading state is also applied through the view model's view callback, but
                // only when that fragment is attached to an activity.
                SupportDocumentsFragment2 fragment = callback.fragment;
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    fragment.setLoadingState(STATE_IDLE, true);
                }
            }
            DispatchingHandler documentsManager = model.documentsManager;
            com.google.common.reflect.x_2 repository = (com.google.common.reflect.x_2) documentsManager.primary;
            androidx.appcompat.widget.q2_2 dataSource = (androidx.appcompat.widget.q2_2) repository.e;
            AccountManager toolManager = (AccountManager) dataSource.f;
            // The locale code from AccountManager is sent as the second request parameter, and
            // failures are retried through AccountManager's retryHandler.
            String token = toolManager.getLocaleCode();
            ((ApiService) dataSource.d).getApi().getSupportDocumentsByProduct(productId, token).retryWhen(toolManager.retryHandler)
                .map(new RemoteResponseMapper(14))
                .doOnError(new androidx.activity.compose.b_2(dataSource, 25))
                .concatMapIterable(new StreamOperator(8))
                .filter(new StreamOperator(9))
                .map(new SupportDocumentProcessor(productId, 3, repository)).buffer(Integer.MAX_VALUE)
                .map(new SupportDocumentProcessor(productId, 2, documentsManager))
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(SchedulerProvider.get())
                .doFinally(new ClearFieldAction(model, 1)).subscribe(model.documentsObserver);
        }
    }

    /**
     * Returns without changes until the views are bound. For example, loadDocuments' call with (0,
     * true) shows the progress and content views, hides the no-documents view and the action
     * button, and makes the error container visible, because 0 is View.VISIBLE.
     */
    public void setLoadingState(int errorMessage, boolean isLoading) {
        if (progressView == null || actionButton == null || noDocumentsView == null) {
            return;
        }
        progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        actionButton.setClickable(true);
        noDocumentsView.setVisibility(errorMessage == STATE_IDLE && !isLoading ? View.VISIBLE : View.GONE);
        contentContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        errorContainer.setVisibility(errorMessage);
        actionButton.setVisibility(errorMessage == STATE_IDLE && !isLoading ? View.VISIBLE : View.GONE);
    }

}
