/*
 * Declares the sign-up calls: picklists for occupations, purchase influences and supported
 * countries, plus a POST that creates the account from a request DTO and emits the resulting
 * account information.
 */
package com.welsafen.softwaresolutions.link.webservices;

import com.google.gson.JsonArray;
import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.CountryResponseArrayDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.OccupationsListDTO;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CreateAccountService {
    /**
     * A null language code leaves the iso_language_code parameter out of the query.
     */
    @GET("picklists/account-occupations")
    Observable<OccupationsListDTO> getOccupations(@Query("iso_language_code") String isoLanguageCode);
    
    /**
     * Emits a raw JsonArray rather than a DTO, so the caller reads each element itself.
     */
    @GET("picklists/purchase-influences")
    Observable<JsonArray> getPurchaseInfluences();
    
    @POST("my-account")
    Observable<AccountInformationResponseDTO> signUp(@Body CreateAccountRequestDTO account);
    
    @GET("picklists/supported-countries")
    Observable<CountryResponseArrayDTO> getAccountCountries();
}
