/*
 * Screen that shows, shares and removes a downloaded support document. onCreate builds a chain
 * from the database helper through an ActionDispatcher and a DispatchingHandler into the q2_2
 * presenter, and stores the document from the supportDocument extra in the presenter. The menu
 * either shares the document as text or asks the handler to delete the local copy. Permission
 * results share the document, load the PDF, or show a dialog or toast. onResume attaches the
 * presenter's SwitchableCallback and onStop clears it.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.q2_2;

import com.github.barteksc.pdfviewer.PDFView;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.SupportDocument;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.SwitchableCallback;

import analytics.AnalyticsTracker;
import app.di.AppComponent;
import androidx.core.app.ActivityCompat;
import lifecycle.ToolFilter;

import java.io.File;

/**
 * Activity for viewing, sharing and removing a downloaded support document.
 */
public class SupportDocumentsActivity extends BaseActivity {

    public AnalyticsTracker analyticsTracker;
    public q2_2 documentPresenter;
    public PDFView pdfView;
    public com.afollestad.materialdialogs.k_2 permissionDialog;
    /**
     * Created as non-cancelable in SupportDocumentsActivity_.bindViews; the remove menu item shows
     * it.
     */
    public ProgressDialog removeProgressDialog;
    /**
     * When true, onResume loads the PDF from the document's local path. Sharing, removing and each
     * successful load set it back to false.
     */
    public boolean isPendingPdfOpen = false;
    /**
     * Assigned in SupportDocumentsActivity_.bindViews and used as the positive-button action of
     * the permission dialog.
     */
    public androidx.activity.compose.b_2 permissionDialogAction;

    public final void showPermissionDialog(String body) {
        // A new dialog is built only when none exists or the last one has closed, so repeated
        // denials do not stack dialogs.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = DialogHelper.createTwoButtonDialog(this, null,
                    body, LinkUtils.getLocalizedResources(this).getString(R.string.enable), permissionDialogAction, LinkUtils
                    .getLocalizedResources(this).getString(R.string.cancel), null);
            permissionDialog.show();
        }
    }

    @Override
    public final void onBackPressed() {
        // Finishes straight away instead of running the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppComponent component = ToolboxApplication.component;
        accountManager = component.createAccountManager();
        cloudSyncService = new CloudSyncServicePostLollipop();
        final WELSAFENDatabaseHelper databaseHelper = component.createDatabaseHelper();
        // The chain runs from databaseHelper to the dispatcher's delegate, then the handler's
        // secondary, then presenter field e. onOptionsItemSelected and onResume cast e back to
        // DispatchingHandler.
        ActionDispatcher actionDispatcher = new ActionDispatcher(17, false);
        actionDispatcher.delegate = databaseHelper;
        DispatchingHandler dispatchingHandler = new DispatchingHandler(2);
        dispatchingHandler.secondary = actionDispatcher;
        q2_2 supportDocumentPresenter = new q2_2(15, false);
        supportDocumentPresenter.e = dispatchingHandler;
        documentPresenter = supportDocumentPresenter;
        analyticsTracker = (AnalyticsTracker) component.analyticsTrackerProvider.get();

        // The presenter's document is assigned here only when the extra is present.
        if (getIntent().hasExtra("supportDocument")) {
            documentPresenter.d = (SupportDocument) getIntent().getSerializableExtra("supportDocument");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_activity, menu);
        menu.findItem(R.id.share);

        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.share:
                isPendingPdfOpen = false;
                shareDocument((SupportDocument) documentPresenter.d);
                break;
            case R.id.remove_download:
                // The dialog is shown before the delete is requested; a null document skips the
                // delete call.
                removeProgressDialog.show();
                isPendingPdfOpen = false;
                SupportDocument document = (SupportDocument) documentPresenter.d;
                if (document != null) {
                    ((DispatchingHandler) documentPresenter.e).deleteLocalDocument(document);
                }
                break;
            case android.R.id.home:
                // Home finishes the screen. Every case, Home included, still ends with the parent
                // handler's result.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The document and its URL must both be non-null, since getTitle is dereferenced and
     * String.concat throws on null. The text is the title, a spaced dash, then the URL (for
     * example "Manual - " followed by the URL), sent as text/plain through a chooser. When no app
     * can receive it, a short toast is shown instead.
     */
    public final void shareDocument(SupportDocument document) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, document.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, document.getTitle().concat(" - ").concat(document.getUrl()));
        try {
            startActivity(Intent.createChooser(share, LinkUtils.getLocalizedResources(this).getString(R.string.share_with)));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, LinkUtils.getLocalizedResources(this).getString(R.string.there_are_no_apps_to_share_with), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Each entry in the result is handled separately: every grant shares the document, and
        // every denial shows a dialog or a toast.
        if (requestCode == 220) {
            for(int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    shareDocument((SupportDocument) documentPresenter.d);
                    isPendingPdfOpen = false;
                } else {
                    // The rationale check always asks about READ_EXTERNAL_STORAGE. When it returns
                    // false the enable/cancel dialog is shown; otherwise a short toast appears.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDialog(LinkUtils.getLocalizedResources(this).getString(R.string.permission_to_access_files_on_your_device_is_required_in_order_to_share_support_documents));
                    } else {
                        Toast.makeText(this, "Permission to access files on your device is required in order to share support documents.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        else if (requestCode == 109) {
            for(int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isPendingPdfOpen = false;
                    // A grant loads the document's local file into pdfView with swiping enabled.
                    com.github.barteksc.pdfviewer.PDFView.Configurator pdfLoader = pdfView.fromFile(new File(((SupportDocument) documentPresenter.d).getLocalUrl()));
                    pdfLoader.enableSwipe(true);
                    pdfLoader.load();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDialog(LinkUtils.getLocalizedResources(this).getString(R.string.permission_to_access_files_on_your_device_is_required_in_order_to_open_support_documents));
                    } else {
                        Toast.makeText(this, "Permission to access files on your device is required in order to read support documents.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The callback is created once per start. onStop clears field g, so a resume after a stop
        // builds a new one.
        if (documentPresenter.g == null) {
            documentPresenter.g = new SwitchableCallback(documentPresenter, 6);
        }
        DispatchingHandler dispatchingHandler = (DispatchingHandler) documentPresenter.e;
        // Rewired on every resume, so the handler points at the presenter's current callback.
        dispatchingHandler.primaryCallback = (SwitchableCallback) documentPresenter.g;

        if (isPendingPdfOpen) {
            com.github.barteksc.pdfviewer.PDFView.Configurator pdfLoader = pdfView.fromFile(new File(((SupportDocument) documentPresenter.d).getLocalUrl()));
            pdfLoader.enableSwipe(true);
            pdfLoader.load();
        }
        analyticsTracker.trackScreen(this, "View Support Document");
    }

    @Override
    public final void onStop() {
        documentPresenter.g = null;
        super.onStop();
    }

    @Override
    public final ToolFilter getPresenter() {
        // Returns the presenter built in onCreate, so the base screen works with it as a
        // ToolFilter.
        return documentPresenter;
    }
}
