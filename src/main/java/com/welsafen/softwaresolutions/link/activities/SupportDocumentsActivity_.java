/*
 * Subclass of SupportDocumentsActivity that binds the PDF view and toolbar, sets up the action
 * bar, and loads the document at once when it is already on the device. It also creates the
 * permission dialog action, the removal progress dialog and the presenter's field f. onCreate
 * follows the same order as the other underscore-suffixed screens: the static n_2.b holds this
 * viewInjector only during super.onCreate, and then activity_support_document is set as the
 * layout.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.model.SupportDocument;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.io.File;
import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;
import okhttp3.internal.connection.n_2;

public final class SupportDocumentsActivity_ extends SupportDocumentsActivity implements ViewFinder, ContentRefresher {
    public final n_2 viewInjector = new n_2(1);

    public SupportDocumentsActivity_() {
        new HashMap<>();
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        this.pdfView = (PDFView) viewFinder.findViewById(R.id.pdfView);
        // The toolbar becomes the support action bar first, so the v() calls that follow have an
        // action bar to wrap.
        w((Toolbar) viewFinder.findViewById(R.id.toolbar));
        v().q0(0.0f);
        v().m0(true);
        v().n0(true);

        // The title is set only when the presenter holds a document.
        if (((SupportDocument) this.documentPresenter.d) != null) {
            v().v0(((SupportDocument) this.documentPresenter.d).getTitle());
        }


        SupportDocument document = (SupportDocument) this.documentPresenter.d;
        // Both checks are needed: getLocalUrl is called only on a non-null document, and a File is
        // never built from a null path.
        if (document != null && document.getLocalUrl() != null) {
            this.isPendingPdfOpen = false;
            com.github.barteksc.pdfviewer.PDFView.Configurator pdfLoader = this.pdfView.fromFile(new File(((SupportDocument) this.documentPresenter.d).getLocalUrl()));
            pdfLoader.enableSwipe(true);
            pdfLoader.load();
        }
        this.permissionDialogAction = new androidx.activity.compose.b_2(this, 19);
        this.removeProgressDialog = new ProgressDialog(this);
        this.removeProgressDialog.setMessage(LinkUtils.getLocalizedResources(this).getString(R.string.removing_download));
        // Non-cancelable, so the user cannot dismiss it while a removal is in progress.
        this.removeProgressDialog.setCancelable(false);
        this.documentPresenter.f = new com.google.common.reflect.g(this, 14);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        n_2 previous = n_2.b;
        n_2 self = this.viewInjector;
        n_2.b = self;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = previous;
        // By the time the layout is set, super.onCreate has already set documentPresenter and its
        // document.
        setContentView(R.layout.activity_support_document);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        this.viewInjector.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.b(this);
    }
}
