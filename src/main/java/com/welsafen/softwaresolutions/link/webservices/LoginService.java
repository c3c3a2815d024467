/*
 * Posts form-encoded requests to the token endpoint: one exchanges an email address and password
 * for tokens, the other trades a refresh token for new ones. Each call sends the client id and
 * secret in the form body.
 */
package com.welsafen.softwaresolutions.link.webservices;

import com.welsafen.softwaresolutions.link.webservices.dto.AuthenticateResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RefreshTokenResponseDTO;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {
    /**
     * Fields are form-encoded into the POST body in parameter order, and a null argument leaves
     * its field out; grant type and scope come from the caller.
     */
    @FormUrlEncoded
    @POST("token")
    Observable<AuthenticateResponseDTO> login(@Field("grant_type") String grantType,
                                                 @Field("scope") String apiScope,
                                                 @Field("username") String customerEmailAddress,
                                                 @Field("password") String customerPassword,
                                                 @Field("client_id") String clientId,
                                                 @Field("client_secret") String clientSecret);

    /**
     * Same endpoint as login but sends refresh_token in place of username and password, with scope
     * last; the reply maps to RefreshTokenResponseDTO.
     */
    @FormUrlEncoded
    @POST("token")
    Observable<RefreshTokenResponseDTO> refreshToken(@Field("grant_type") String grantType,
                                                        @Field("refresh_token") String refreshToken,
                                                        @Field("client_id") String clientId,
                                                        @Field("client_secret") String clientSecret,
                                                        @Field("scope") String scope);
}
