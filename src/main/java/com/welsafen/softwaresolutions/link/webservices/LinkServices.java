/*
 * Declares the product catalogue and service-center lookups, each returning an Observable that
 * sends its request on subscription and emits an HttpException on a non-2xx status. Relative paths
 * such as products resolve against the client's base URL. Calls whose annotation holds a full URL
 * ignore the base URL and always go to that host. Every service-center variant targets the same
 * endpoint and differs only in which query parameters it can send.
 */
package com.welsafen.softwaresolutions.link.webservices;

import com.welsafen.softwaresolutions.link.webservices.dto.OrderingInformationDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductCategoriesArrayDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductVideosListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductsArrayDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RelatedAppsListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ServiceCenterCategoriesArrayDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ServiceCentersListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.SupportDocumentsListDTO;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LinkServices {
    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null map, key or value with
     * IllegalArgumentException, so callers drop absent filters rather than mapping them to null.
     */
    @GET("products")
    Observable<ProductsArrayDTO> getProducts(@QueryMap Map<String, String> options);

    /**
     * Takes the same options map and emits the same DTO as getProducts, but the full URL replaces
     * the base URL, so this request reaches that fixed host whatever base URL the client was built
     * with.
     */
    @GET("https://services.example/api/v4/products")
    Observable<ProductsArrayDTO> getProductsV4(@QueryMap Map<String, String> options);
    
    /**
     * productId is an int, so it is always written into the path; a null culture is left out of
     * the query.
     */
    @GET("products/{product_id}/related-apps")
    Observable<RelatedAppsListDTO> getRelatedAppsForProduct(@Path("product_id") int productId,
            @Query("culture") String culture);
    
    @GET("products/{product_id}/videos")
    Observable<ProductVideosListDTO> getVideosForProduct(@Path("product_id") int productId,
            @Query("culture") String culture);
    
    @GET("products/{product_id}/support-documents")
    Observable<SupportDocumentsListDTO> getSupportDocumentsByProduct(@Path("product_id") int productId,
            @Query("culture") String culture);
    
    @GET("https://services.example/api/v4/picklists/service-center-categories")
    Observable<ServiceCenterCategoriesArrayDTO> getServiceCenterCategories(@Query("culture") String culture);
    
    /**
     * A null String argument drops its parameter. For example, searchRadius null yields
     * product_id, search_location, user_location, unit_of_measure, page_size and page, the same
     * query getServiceCentersByProductId builds.
     */
    @GET("https://services.example/api/v4/service-centers")
    Observable<ServiceCentersListDTO> getServiceCentersByProductIdWithinRadius(
            @Query("product_id") String productId,
            @Query("search_location") String searchLocation,
            @Query("search_radius") String searchRadius,
            @Query("user_location") String userLocation,
            @Query("unit_of_measure") String unitOfMeasure,
            @Query("page_size") int pageSize,
            @Query("page") int currentPage);
    
    @GET("https://services.example/api/v4/service-centers")
    Observable<ServiceCentersListDTO> getServiceCentersByProductId(
            @Query("product_id") String productId,
            @Query("search_location") String searchLocation,
            @Query("user_location") String userLocation,
            @Query("unit_of_measure") String unitOfMeasure,
            @Query("page_size") int pageSize,
            @Query("page") int currentPage);
    
    /**
     * Overloaded with the next method; Java picks by the leading argument, String here against int
     * there.
     */
    @GET("https://services.example/api/v4/service-centers")
    Observable<ServiceCentersListDTO> getServiceCenters(
            @Query("search_location") String searchLocation,
            @Query("search_radius") String searchRadius,
            @Query("user_location") String userLocation,
            @Query("unit_of_measure") String unitOfMeasure,
            @Query("page_size") int pageSize,
            @Query("page") int currentPage);
    
    /**
     * The int category id is always sent, so passing 0 still adds service_center_category_id=0 to
     * the query.
     */
    @GET("https://services.example/api/v4/service-centers")
    Observable<ServiceCentersListDTO> getServiceCenters(
            @Query("service_center_category_id") int serviceCenterCategoryId,
            @Query("search_location") String searchLocation,
            @Query("search_radius") String searchRadius,
            @Query("user_location") String userLocation,
            @Query("unit_of_measure") String unitOfMeasure,
            @Query("page_size") int pageSize,
            @Query("page") int currentPage);
    
    @GET("product-categories")
    Observable<ProductCategoriesArrayDTO> getProductCategories(@QueryMap Map<String, String> options);
    
    @GET("products/{product_id}/ordering-information")
    Observable<OrderingInformationDTO> getOrderingInformationForProductId(
            @Path("product_id") int productId,
            @Query("culture") String culture);
}
