/*
 * Holds three callbacks, chosen by the interface used and by kind, with target cast to whatever
 * each role needs. As a BooleanSupplier it compares an AtomicInteger with the productId field. As
 * a consumer it writes productId into a ServiceExchange request count. As a function, kind 2
 * merges freshly fetched support documents with stored ones and orders them, while other kinds
 * build a SupportDocument from a DTO.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper;
import com.welsafen.softwaresolutions.link.model.SupportDocument;
import com.welsafen.softwaresolutions.link.webservices.dto.SupportDocumentDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.functions.BooleanSupplier;
import functions.Consumer2;
import functions.Function2;

public final class SupportDocumentProcessor implements Function2, BooleanSupplier, Consumer2 {

    /**
     * Used as a product id for documents, but as a plain number in getAsBoolean and accept.
     */
    public final int productId;

    public final int kind;

    public final Object target;

    public SupportDocumentProcessor(int productId, int kind, Object obj){
        this.kind = kind;
        this.target = obj;
        this.productId = productId;
    }

    @Override
    public boolean getAsBoolean() {
        // True while the counter is at most the limit. For example, counter 3 with productId 5
        // gives true, and counter 6 gives false.
        return ((AtomicInteger) this.target).get() <= this.productId;
    }

    @Override
    public void accept(Object obj) {
        Boolean enabled = (Boolean) obj;
        ServiceExchange exchange = (ServiceExchange) this.target;
        exchange.getClass();

        // Only true writes the count; false leaves it unchanged, and a null Boolean throws on
        // unboxing.
        if (enabled)
            exchange.request.count = this.productId;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 2: {
                int productId = this.productId;
                List documents = (List) obj;
                DispatchingHandler handler = (DispatchingHandler) this.target;

                ArrayList<SupportDocument> merged = new ArrayList<>();
                DispatchingHandler documentHandler = (DispatchingHandler) handler.secondary;

                Iterator iterator = documents.iterator();
                while (iterator.hasNext()) {
                    final SupportDocument doc = (SupportDocument) iterator.next();
                    // Matches stored rows by URL; an unmatched document gets no local path, so it
                    // counts as not downloaded.
                    SupportDocument stored = ((ActionDispatcher) documentHandler.secondary).findSupportDocumentByUrl(doc);
                    if (stored == null ) {
                        doc.setLocalUrl(null);
                        merged.add(doc);
                    } else {
                        doc.setId(stored.getId());
                        // The stored local path is reused only if its file still exists, so
                        // removed downloads show as not downloaded.
                        if (stored.getLocalUrl() == null || !DispatchingHandler.hasLocalFile(stored)){
                            doc.setLocalUrl(null);
                        } else {
                            doc.setLocalUrl(stored.getLocalUrl());
                        }
                        merged.add(doc);
                    }
                    // Every fetched document is saved, matched or new, after its id and local path
                    // are settled.
                    documentHandler.saveDocument(doc);
                }


                ArrayList<SupportDocument> storedDocuments = new ArrayList<>();
                try {
                    // lets the SQLException catch compile
                    if (false) {
                        throw (SQLException) null;
                    }
                    // If the query fails, the stored list stays empty, so no stored document is
                    // kept or deleted.
                    storedDocuments.addAll(documentHandler.queryDocumentsByProduct(productId));
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                for (SupportDocument dbItem : storedDocuments) {
                    boolean missing = true;
                    for (SupportDocument queryDoc : merged) {

                        // A stored row counts as matched only when both URL and title equal those
                        // of a merged document.
                        if (dbItem.getUrl().equals(queryDoc.getUrl()) && dbItem.getTitle().equals(queryDoc.getTitle())){
                            missing = false;
                            break;
                        }
                    }
                    if (!missing) continue;
                    // An unmatched row with an existing file is kept in the result, so downloaded
                    // documents stay listed though the fetch no longer has them. Otherwise its
                    // database row is deleted.
                    if (dbItem.getLocalUrl() != null && DispatchingHandler.hasLocalFile(dbItem)){
                        merged.add(dbItem);
                    } else {
                        try {
                            ActionDispatcher store = (ActionDispatcher) documentHandler.secondary;
                            SupportDocument existing = store.findSupportDocumentByUrl(dbItem);
                            if (existing != null){
                                // The row is looked up again by URL and removed by id through an
                                // ORMLite DeleteBuilder on columnId.
                                DeleteBuilder builder = ((WELSAFENDatabaseHelper) store.delegate)
                                        .getDao(SupportDocument.class).deleteBuilder();
                                builder.where().eq("columnId", existing.getId());
                                builder.delete();
                                dbItem.getTitle();
                            }
                        } catch ( SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }

                ArrayList<SupportDocument> withLocalFile = new ArrayList<>();
                ArrayList<SupportDocument> withoutLocalFile = new ArrayList<>();
                ArrayList<SupportDocument> ordered = new ArrayList<>();
                // A stable split: for example, [A without file, B with file, C with file] returns
                // [B, C, A].
                for (SupportDocument document : merged){
                    if (document.getLocalUrl() != null && DispatchingHandler.hasLocalFile(document)){
                        withLocalFile.add(document);
                    } else {
                        withoutLocalFile.add(document);
                    }
                }
                
                ordered.addAll(withLocalFile);
                ordered.addAll(withoutLocalFile);

                return ordered;
            }
            default: {
                SupportDocumentDTO dto = (SupportDocumentDTO) obj;

                com.google.common.reflect.x_2 source = (com.google.common.reflect.x_2) this.target;
                source.getClass();

                SupportDocument document = new SupportDocument();
                // Set even when dto is null, which yields a document with only the product id
                // filled.
                document.setProductId(this.productId);

                if (dto != null) {
                    document.setDocumentType(dto.getDocumentType());
                    document.setFileExtension(dto.getFileExtension());
                    document.setFileSize(dto.getFileSize());
                    document.setFileUnits(dto.getFileSizeUnits());
                    document.setTitle(dto.getTitle());
                    document.setUrl(dto.getUrl());
                    document.setDocumentGroup(dto.getDocumentGroup());
                }
                return document;
            }
        }
    }
}
