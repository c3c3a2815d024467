/*
 * Cursor-based product paging: apply turns a ProductReferenceCursor into one products request, and
 * the accept step attached by doOnNext feeds the next cursor into the cursor stream or completes
 * it. Each page therefore decides whether another request is driven at all. The same class fills
 * both roles, and the new instance gets the same deps and cursor stream.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import functions.Consumer2;
import functions.Function2;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductsArrayDTO;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductsPageLoader implements Function2, Consumer2 {
    public final ProductsRemoteDeps source;
    public final io.reactivex.rxjava3.subjects.f_2 productReferenceCursorSubject;

    public ProductsPageLoader(ProductsRemoteDeps deps, io.reactivex.rxjava3.subjects.f_2 subject) {
        this.source=deps;
        this.productReferenceCursorSubject=subject;
    }

    /**
     * A full page of 100 products pushes a cursor to its last product so the next page is requested; a shorter page ends paging.
     */
    @Override
    public void accept(java.lang.Object obj) {
        ProductsRemoteDeps productsRemoteDeps = this.source;
        productsRemoteDeps.getClass();
        List<ProductDTO> productsV4DTOList = ((ProductsArrayDTO) obj).getProducts();
        // Exactly 100 continues; for example 250 products arrive as pages of 100, 100 and 50, and
        // the page of 50 completes the stream.
        if (productsV4DTOList.size() == 100) {
            ProductDTO productsV4DTO = productsV4DTOList.get(productsV4DTOList.size() - 1);
            this.productReferenceCursorSubject.onNext(new ProductReferenceCursor(productsV4DTO.getReferenceDate(), productsV4DTO.getId()));
            return;
        }
        this.productReferenceCursorSubject.onComplete();
    }

    @Override
    public java.lang.Object apply(java.lang.Object obj) {
        ProductsRemoteDeps productsRemoteDeps = this.source;
        productsRemoteDeps.getClass();
        ProductReferenceCursor productReferenceCursor = (ProductReferenceCursor) obj;
        Integer referenceId = productReferenceCursor.referenceId;
        String culture = productsRemoteDeps.manager.getLocaleCode();
        Map<String, String> map = new LinkedHashMap<>();
        // active_only is always false here, unlike the registrations request, and culture comes
        // from the account manager's locale code.
        map.put("active_only", String.valueOf(false));
        map.put("culture", culture);
        map.put("page_size", String.valueOf(100));
        // Both cursor fields must be non-null for the reference parameters to be sent; otherwise
        // the request carries no position at all.
        if (referenceId != null) {
            String referenceDate = productReferenceCursor.referenceDate;
            if (referenceDate != null) {
                map.put("reference_id", referenceId.toString());
                map.put("reference_date", referenceDate);
                map.put("direction", ProductRemoteRepo.Direction.FORWARD.name());
            }
        }
        return productsRemoteDeps.apiService.getApi().getProductsV4(map).map(new RemoteResponseMapper(7)).doOnError(new androidx.activity.compose.b_2(productsRemoteDeps, 21)).doOnNext(new ProductsPageLoader(productsRemoteDeps, productReferenceCursorSubject));
    }
}
