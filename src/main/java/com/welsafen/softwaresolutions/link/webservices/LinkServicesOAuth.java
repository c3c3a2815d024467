/*
 * Declares the Retrofit calls for account, product registration, connected tool, notification,
 * push installation and ownership transfer endpoints, all on relative paths resolved against the
 * client's base URL. Calls emitting a plain DTO raise an HttpException on a non-2xx status. Calls
 * wrapping Response emit the status and body, so the caller must check isSuccessful itself. No
 * request goes out until an Observable is subscribed, and each subscription sends its own request.
 * getConnectedToolModelAssets alone is a Call that the caller executes directly.
 */
package com.welsafen.softwaresolutions.link.webservices;

import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ChangePasswordRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ChangePasswordResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolModelsArrayDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolResponseDto;
import com.welsafen.softwaresolutions.link.webservices.dto.EmailVerificationStatusDto;
import com.welsafen.softwaresolutions.link.webservices.dto.EventCodeHistoryRequestDto;
import com.welsafen.softwaresolutions.link.webservices.dto.EventCodeServerResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.FirmwareUpdateRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.FirmwareUpdateResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.Last30DaysUsageResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.LocationsResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationDeliveryConfirmationRequestDto;
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationMetadataDto;
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationsResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.NotificationListDto;
import com.welsafen.softwaresolutions.link.webservices.dto.OrganizationsResponseDto;
import com.welsafen.softwaresolutions.link.webservices.dto.OwnershipTransferRequestDto;
import com.welsafen.softwaresolutions.link.webservices.dto.OwnershipTransferResponseDto;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductRegistrationsListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.QrCodeDetailsDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterForPushNotificationRequestDto;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterForPushNotificationResponseDto;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterProductRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterProductResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEPressToolTriggerLogsDataResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolLastSeenDataResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolsListDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.SignedMessageResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkWrapperRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkWrapperResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UpdateConnectedToolLocationMessageDto;
import com.welsafen.softwaresolutions.link.webservices.dto.UpdateNotificationRequestDto;
import com.welsafen.softwaresolutions.link.webservices.dto.UpdateProductRegistrationRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UpgradesAvailableResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UploadRegisteredBLEToolLastSeenStatusRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UploadTriggerLogsRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UserDescriptionRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UserDescriptionResponseDTO;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LinkServicesOAuth {
    /**
     * Each map entry becomes one query parameter, and a null map, key or value makes Retrofit
     * throw IllegalArgumentException. The path keeps its trailing slash, so this URL differs by
     * that slash from the one registerProduct posts to.
     */
    @GET("product-registrations/")
    Observable<ProductRegistrationsListDTO> getProductRegistrations(@QueryMap Map<String, String> options);

    /**
     * Filters arrive as a map under the same null rules as getProductRegistrations.
     */
    @GET("connected-tools/locking-configurations")
    Observable<LockingConfigurationsResponseDTO> getLockingConfiguration(@QueryMap Map<String, String> options);

    @GET("notifications")
    Observable<NotificationListDto> getLinkNotifications();

    /**
     * Reads the metadata that updateLockingConfigurationMetadata patches on the same path.
     */
    @GET("connected-tools/{connected_tool_id}/locking-configuration-metadata")
    Observable<LockingConfigurationMetadataDto> getLockingConfigurationMetadata(@Path("connected_tool_id") int connectedToolId);

    /**
     * The same DTO type serves as the PATCH body and as the emitted reply.
     */
    @PATCH("connected-tools/{connected_tool_id}/locking-configuration-metadata")
    Observable<LockingConfigurationMetadataDto> updateLockingConfigurationMetadata(
                                                    @Path("connected_tool_id") int connectedToolId,
                                                    @Body LockingConfigurationMetadataDto lockingConfigurationMetadata);

    @POST("connected-tools/{connectedToolId}/locking-configurations")
    Observable<LockingConfigurationDTO> createLockingConfigurationRequest(@Path("connectedToolId") int connectedToolId,
                                                                       @Body LockingConfigurationRequestDTO lockingConfigurationRequest);

    /**
     * PATCHes the collection that createLockingConfigurationRequest posts to. The emitted Response
     * carries no body, and a failure status arrives as a normal emission rather than an error.
     */
    @PATCH("connected-tools/{connected_tool_id}/locking-configurations")
    Observable<Response<Void>> confirmLockingConfigurationDelivery(@Path("connected_tool_id") int connectedToolId,
                                                                @Body LockingConfigurationDeliveryConfirmationRequestDto lockingConfigDeliveryConfirmationRequestDto);

    /**
     * Reads the same my-account resource that updateAccountInformation patches.
     */
    @GET("my-account")
    Observable<AccountInformationResponseDTO> getAccountInformation();

    @GET("my-account/email-verification-status")
    Observable<EmailVerificationStatusDto> getEmailVerificationStatus();

    /**
     * Emits the account as the server returns it after the update.
     */
    @PATCH("my-account")
    Observable<AccountInformationResponseDTO> updateAccountInformation(@Body AccountInformationRequestDTO accountInformation);

    @PATCH("my-account/password")
    Observable<ChangePasswordResponseDTO> changePassword(@Body ChangePasswordRequestDTO changePasswordRequest);
    
    /**
     * Each null filter is left out. For example, null serialNumber and startDate send only the
     * three bluetooth parameters.
     */
    @GET("connected-tools/units-of-work")
    Observable<UnitOfWorkWrapperResponseDTO> getUnitsOfWork(@Query("advertised_bluetooth_model_id") String bleModelId,
                                                         @Query("bluetooth_company_id") String bleCompanyId,
                                                         @Query("bluetooth_service_uuid") String bleServiceUUID,
                                                         @Query("serial_number") String serialNumber,
                                                         @Query("start_date") String startDate);

    /**
     * Posts to the same path that getUnitsOfWork reads and emits the same wrapper type.
     */
    @POST("connected-tools/units-of-work")
    Observable<UnitOfWorkWrapperResponseDTO> postUnitsOfWork(@Body UnitOfWorkWrapperRequestDTO unitOfWorkWrapper);

    @POST("connected-tools/user-descriptions")
    Observable<UserDescriptionResponseDTO> postUserDescription(@Body UserDescriptionRequestDTO userDescriptionRequestDTO);

    /**
     * userDescriptionId is the id the server assigns in the reply to postUserDescription.
     */
    @PATCH("connected-tools/user-descriptions/{userDescriptionId}")
    Observable<UserDescriptionResponseDTO> updateUserDescription(@Path("userDescriptionId") int userDescriptionId,
                                                              @Body UserDescriptionRequestDTO userDescriptionRequestDTO);

    /**
     * The model id is an int and always sent; a null serial number drops serial_number.
     */
    @GET("connected-tools")
    Observable<ConnectedToolResponseDto> getConnectedTool(@Query("connected_tool_model_id") int connectedToolModelId,
                                                       @Query("serial_number") String connectedToolSerialNumber);

    /**
     * The value passed as etag goes out under the startDate query name, and null leaves it out.
     */
    @GET("connected-tool-models/event-codes")
    Observable<EventCodeServerResponseDTO> getErrorCodes(@Query("culture") String culture,
                                                            @Query("startDate") String etag);

    @GET("connected-tool-models")
    Observable<ConnectedToolModelsArrayDTO> getSupportedConnectedToolModels(@Query("culture") String culture);

    /**
     * This is a plain Call, not a Observable, so the caller must execute it and handle a 304
     * reply to If-None-Match itself. A null etag leaves the header out.
     */
    @GET("connected-tool-models/assets")
    Call<ResponseBody> getConnectedToolModelAssets(@Query("culture") String culture, @Header("If-None-Match") String etag);

    /**
     * Same map rules and trailing slash as getProductRegistrations.
     */
    @GET("user-tools/")
    Observable<RegisteredBLEToolsListDTO> getRegisteredBLETools(@QueryMap Map<String, String> options);

    @POST("user-tools")
    Observable<RegisteredBLEToolResponseDTO> createRegisteredBLETool(@Body RegisteredBLEToolRequestDTO newRegisteredBLEToolRequestDTO);

    /**
     * bleToolId fills the same user_tool_id placeholder that deleteRegisteredBLETool uses.
     */
    @PATCH("user-tools/{user_tool_id}")
    Observable<RegisteredBLEToolResponseDTO> updateRegisteredBLETool(@Path("user_tool_id") int bleToolId,
                                                                  @Body RegisteredBLEToolRequestDTO updatedRegisteredBLEToolRequestDTO);

    /**
     * Although this is a DELETE, a non-2xx status still fails and a 2xx reply body is parsed into
     * the DTO.
     */
    @DELETE("user-tools/{user_tool_id}")
    Observable<RegisteredBLEToolResponseDTO> deleteRegisteredBLETool(@Path("user_tool_id") int bleToolId);

    /**
     * culture travels in the query string while the DTO is the JSON body.
     */
    @POST("product-registrations")
    Observable<RegisterProductResponseDTO> registerProduct(@Body RegisterProductRequestDTO productRegistrationDto,
                                                              @Query("culture") String culture);

    @PATCH("product-registrations/{product_registration_id}")
    Observable<RegisterProductResponseDTO> updateProductRegistration(@Path("product_registration_id") int productRegistrationId,
                                                                  @Body UpdateProductRegistrationRequestDTO productRegistrationDto,
                                                                  @Query("culture") String culture);

    /**
     * Same path as updateProductRegistration, but it sends no body.
     */
    @DELETE("product-registrations/{product_registration_id}")
    Observable<RegisterProductResponseDTO> unregisterProduct(@Path("product_registration_id") int productRegistrationId,
                                                                @Query("culture") String  culture);

    /**
     * Success is known only from the Response status, because the body is discarded.
     */
    @POST("my-account/verify-email")
    Observable<Response<Void>> requestEmailVerification(@Query("culture") String culture);

    /**
     * On a non-2xx status the Response body is null and the server's reply sits in errorBody.
     */
    @PATCH("connected-tools/locations")
    Observable<Response<LocationsResponseDTO>> updateConnectedToolLocation(@Body UpdateConnectedToolLocationMessageDto updateConnectedToolLocationMessageDto);

    @PATCH("notifications")
    Observable<Response<Void>> markNotificationsAsSeen(@Body UpdateNotificationRequestDto notificationUpdate);

    /**
     * Uses POST so the request DTO can travel as the body. The connected tool id fills a path
     * under connected-tool-models.
     */
    @POST("connected-tool-models/{connected_tool_id}/firmware-updates")
    Observable<FirmwareUpdateResponseDTO> getFirmwareUpdates(@Path("connected_tool_id") int connectedToolId,
                                                        @Body FirmwareUpdateRequestDTO firmwareUpdateRequest,
                                                        @Query("culture") String culture);

    /**
     * Retrofit encodes the platform value as one path segment, so a slash in it becomes %2F
     * instead of adding a segment.
     */
    @GET("ridgidapps/{platform}/latest-version")
    Observable<UpgradesAvailableResponseDTO> getUpdatesAvailable(@Path("platform") String platform,
                                                              @Query("app_identifier") String appBundleId,
                                                              @Query("client_version") String appVersion);

    @PATCH("connected-tools/event-history")
    Observable<Response<Void>> sendEventHistory(@Body EventCodeHistoryRequestDto eventCodeHistoryRequestDto);

    @GET("qr-code/get-qr-code-to-product")
    Observable<QrCodeDetailsDTO> getProductDetailsByQrCodeUUID(@Query("qr_code") String qrCodeUuid);

    /**
     * The model id is a String here, though getConnectedTool takes an int; only the status says
     * whether the tool is valid.
     */
    @GET("connected-tools/validation")
    Observable<Response<Void>> validateConnectedToolBySerialNumberAndModelId(@Query("connected_tool_model_id") String connectedToolModelId,
                                                                  @Query("serial_number") String serialNumber);

    /**
     * Shares its path with getLast30DaysPressCrimps, which reads with GET what this call posts.
     */
    @POST("connected-tools/{connected_tool_id}/press-tool-crimps")
    Observable<Response<Void>> uploadPressCrimps(@Path("connected_tool_id") int connectedToolId, @Body UploadTriggerLogsRequestDTO uploadTriggerLogsRequestDTO);

    /**
     * client_timezone is sent as given, and null omits it.
     */
    @GET("connected-tools/{connected_tool_id}/press-tool-crimps")
    Observable<Last30DaysUsageResponseDTO> getLast30DaysPressCrimps(@Path("connected_tool_id") int connectedToolId,
                                                              @Query("client_timezone") String timezoneId);

    @GET("connected-tools/{connected_tool_id}/last-seen-info")
    Observable<RegisteredBLEToolLastSeenDataResponseDTO> getLastSeenDataForRegisteredBLEToolId(@Path("connected_tool_id") int connectedToolId);

    /**
     * Posts to the path that getLastSeenDataForRegisteredBLEToolId reads; only the status comes
     * back.
     */
    @POST("connected-tools/{connected_tool_id}/last-seen-info")
    Observable<Response<Void>> uploadRegisteredBLEToolLastSeenDataForConnectedToolId(@Path("connected_tool_id") int connectedToolId,
                                                                        @Body UploadRegisteredBLEToolLastSeenStatusRequestDTO uploadTriggerLogsRequestDTO);

    /**
     * signed_message_type is an int and always sent; a null nonce or public key is left out.
     */
    @GET("connected-tools/signed-messages")
    Observable<SignedMessageResponseDTO> getSignedMessage(@Query("signed_message_type") int signed_message_type,
                                                       @Query("nonce_base64") String nonce_base64,
                                                       @Query("public_key_base64") String public_key_base64);

    /**
     * Addresses transfers by tool id, whereas cancelOwnershipTransfer deletes a single transfer by
     * its own id.
     */
    @DELETE("connected-tools/{connected_tool_id}/ownership-transfers")
    Observable<Response<Void>> relinquishOwnership(@Path("connected_tool_id") int connectedToolId);

    @POST("connected-tools/{connected_tool_id}/ownership-transfers")
    Observable<OwnershipTransferResponseDto> createOwnershipTransfer(@Path("connected_tool_id") int connectedToolId,
                                                                        @Body OwnershipTransferRequestDto ownershipTransferRequestDto);

    @GET("organizations")
    Observable<OrganizationsResponseDto> getOrganizations();

    /**
     * PUT sends the installation DTO and emits the server's registration reply.
     */
    @PUT("installations")
    Observable<RegisterForPushNotificationResponseDto> registerForPushNotifications(@Body RegisterForPushNotificationRequestDto registerForPushNotificationRequestDto);

    /**
     * A null installation id makes Retrofit throw IllegalArgumentException when it builds the
     * request.
     */
    @DELETE("installations/{installation_id}")
    Observable<Response<Void>> unregisterFromNotifications(@Path("installation_id") String installationId);

    @DELETE("ownership-transfers/{ownership_transfer_id}")
    Observable<Response<Void>> cancelOwnershipTransfer(@Path("ownership_transfer_id") String ownership_transfer_id);

    /**
     * The map is serialized by the configured converter as the request body; only the status is
     * returned.
     */
    @PATCH("ownership-transfers/{ownership_transfer_id}")
    Observable<Response<Void>> processOwnershipTransferRequest(@Path("ownership_transfer_id") String ownership_transfer_id, @Body Map<String, Boolean> body);

    /**
     * Emits the decoded list directly, with each map entry added as a query parameter under the
     * QueryMap null rules.
     */
    @GET("connected-tools/{connected_tool_id}/data")
    Observable<List<RegisteredBLEPressToolTriggerLogsDataResponseDTO>> getTriggerLogsForConnectedToolId(@Path("connected_tool_id") int connectedToolId,
                                                                                                     @QueryMap Map<String, String> dateRanges);
}
