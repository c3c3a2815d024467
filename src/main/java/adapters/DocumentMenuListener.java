/*
 * Handles a support document's popup menu. Each click and each dismissal without a click logs an
 * analytics event for the current product, and the download, remove and share choices record the
 * document on the fragment and start that action. The owning adapter's enabled flag links the two
 * callbacks: onMenuItemClick sets it true, so a dismissal that arrives after a click logs nothing,
 * while a dismissal with no click logs a cancel event. onDismiss resets the flag to false on every
 * call. Events are logged only when the adapter has a fragment listener and the view model finds a
 * product for its pendingId.
 */
package adapters;

import android.view.MenuItem;

import androidx.appcompat.widget.o2;
import androidx.appcompat.widget.p2_2;
import androidx.appcompat.widget.q2_2;

import app.emoji.KindedFactory;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.LoadingStateHandler;
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.SupportDocument;
import com.welsafen.softwaresolutions.link.viewmodels.SortableSupportDocument;
import com.welsafen.softwaresolutions.link.viewmodels.SupportDocumentsViewModel;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

public final class DocumentMenuListener implements o2, p2_2 {
   /**
    * Adapter whose enabled flag and fragmentListener are read and written here; the flag is shared
    * with any other listener built for the same adapter.
    */
   public final SupportDocumentAdapter owner;
   /**
    * Row state whose document is the target of every logged event and every action.
    */
   public final SortableSupportDocument documentState;

   public DocumentMenuListener(SupportDocumentAdapter owner, SortableSupportDocument documentState) {
      this.owner = owner;
      this.documentState = documentState;
   }

   @Override
   public void onDismiss() {
      SupportDocumentAdapter owner = this.owner;
      // A false flag means no item was clicked since the last reset, so this dismissal counts as a
      // cancel.
      if (!owner.enabled) {
         LoadingStateHandler listener = owner.fragmentListener;
         if (listener != null) {
            SupportDocument document = documentState.document;
            SupportDocumentsFragment fragment = listener.fragment;
            SupportDocumentsViewModel viewModel = fragment.viewModel;
            // The product comes from the view model's pendingId, not from the document; when none
            // is found, the event is skipped.
            Product product = viewModel.findProduct(viewModel.pendingId);
            if (product != null) {
               AbstractMap map = new LinkedHashMap<>();
               map.put("DocumentGroupName", document.getDocumentGroup());
               map.put("DocumentURL", document.getUrl());
               // The view model's loading flag picks the referring screen: true gives Support,
               // false gives My Tools.
               map.put("ReferringScreen", fragment.viewModel.loading ? "Support" : "My Tools");
               // The action name is the document type with -Menu-Cancel appended; for example, a
               // type of Manual gives Manual-Menu-Cancel.
               fragment.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Download Product Info", 14),
                     new KindedFactory("PDP", 0, product.getProductColor(), document.getDocumentType() + "-Menu-Cancel"),
                     new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map, 16),
                     true);
            }
         }
      }
      // The reset runs whether or not an event was logged, so the next menu starts from a cleared
      // flag.
      owner.enabled = false;
   }

   @Override
   public void onMenuItemClick(MenuItem menuItem) {
      SupportDocumentAdapter owner = this.owner;
      // Set first so that an onDismiss arriving after this click does not log a cancel.
      owner.enabled = true;
      SortableSupportDocument documentState = this.documentState;
      LoadingStateHandler listener = owner.fragmentListener;
      if (listener != null) {
         SupportDocument document = documentState.document;
         SupportDocumentsFragment fragment = listener.fragment;
         SupportDocumentsViewModel viewModel = fragment.viewModel;
         Product product = viewModel.findProduct(viewModel.pendingId);
         if (product != null) {
            AbstractMap map = new LinkedHashMap<>();
            map.put("DocumentGroupName", document.getDocumentGroup());
            map.put("DocumentURL", document.getUrl());
            map.put("ReferringScreen", fragment.viewModel.loading ? "Support" : "My Tools");
            // Every click logs this generic -Menu-Click event; download, remove and share then log
            // a second, item-specific event below.
            fragment.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Download Product Info", 14),
                  new KindedFactory("PDP", 0, product.getProductColor(), document.getDocumentType() + "-Menu-Click"),
                  new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map, 16), true);
         }
      }

      // Any other item, or a missing listener, ends the click after the generic event.
      int itemId = menuItem.getItemId();
      if (itemId != R.id.download_document) {
         if (itemId != R.id.remove_download) {
            if (itemId == R.id.share && listener != null) {
               SupportDocument document = documentState.document;
               SupportDocumentsFragment fragment = listener.fragment;
               SupportDocumentsViewModel viewModel = fragment.viewModel;
               Product product = viewModel.findProduct(viewModel.pendingId);
               if (product != null) {
                  AbstractMap map = new LinkedHashMap<>();
                  map.put("DocumentGroupName", document.getDocumentGroup());
                  map.put("DocumentURL", document.getUrl());
                  map.put("ReferringScreen", fragment.viewModel.loading ? "Support" : "My Tools");
                  // Share is logged under category P as Share Information, unlike the S Download
                  // Product Info events of the other items.
                  fragment.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Share Information", 14),
                        new KindedFactory("PDP", 0, product.getProductColor(), document.getDocumentType() + "-Share-Click"),
                        new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map, 16),
                        true);
               }
               // The three fragment fields are assigned before the fragment method is called;
               // downloadIntent is null here, FALSE for remove and TRUE for download.
               fragment.pendingDocument = document;
               fragment.downloadIntent = null;
               fragment.openedFromSupportLibrary = false;
               // Share, like remove and download, runs even when no product was found; only the
               // analytics event depends on the product.
               fragment.shareDocument(document);
            }
         } else if (listener != null) {
            SupportDocument document = documentState.document;
            SupportDocumentsFragment fragment = listener.fragment;
            SupportDocumentsViewModel viewModel = fragment.viewModel;
            Product product = viewModel.findProduct(viewModel.pendingId);
            if (product != null) {
               AbstractMap map = new LinkedHashMap<>();
               map.put("DocumentGroupName", document.getDocumentGroup());
               map.put("DocumentURL", document.getUrl());
               map.put("ReferringScreen", fragment.viewModel.loading ? "Support" : "My Tools");
               fragment.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Download Product Info", 14),
                     new KindedFactory("PDP", 0, product.getProductColor(), document.getDocumentType() + "-Remove"),
                     new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map, 16),
                     true);
            }
            fragment.downloadIntent = Boolean.FALSE;
            fragment.pendingDocument = document;
            fragment.openedFromSupportLibrary = false;
            fragment.removeDocument(document);
         }
      } else if (listener != null) {
         SupportDocument document = documentState.document;
         SupportDocumentsFragment fragment = listener.fragment;
         SupportDocumentsViewModel viewModel = fragment.viewModel;
         Product product = viewModel.findProduct(viewModel.pendingId);
         if (product != null) {
            AbstractMap map = new LinkedHashMap<>();
            map.put("DocumentGroupName", document.getDocumentGroup());
            map.put("DocumentURL", document.getUrl());
            map.put("ReferringScreen", fragment.viewModel.loading ? "Support" : "My Tools");
            fragment.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Download Product Info", 14),
                  new KindedFactory("PDP", 0, product.getProductColor(), document.getDocumentType() + "-Download"),
                  new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map, 16), true);
         }
         fragment.pendingDocument = document;
         fragment.downloadIntent = Boolean.TRUE;
         fragment.openedFromSupportLibrary = false;
         fragment.downloadFile(document);
      }
   }
}
