package com.welsafen.softwaresolutions.link.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteDataSources;
import com.welsafen.softwaresolutions.link.model.Country;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.CreateAccountService;
import com.welsafen.softwaresolutions.link.webservices.LinkServicesOAuth;
import com.welsafen.softwaresolutions.link.webservices.LoginService;
import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationResponseDTO;

import java.util.List;
import java.util.Locale;

import app.link.repository.PreferencesProvider;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * The signed-in account: tokens and profile kept in the default shared preferences, and the
 * account calls to the backend. Every remote call retries through {@link #retryHandler}, which
 * refreshes the token on a 401 and signs out after three 400/401 failures in a row.
 */
public final class AccountManager {
    public final Context context;
    public final PreferencesProvider appPreferences;
    /** retryWhen function: a 401 refreshes the token and resubscribes. */
    public final Function<io.reactivex.rxjava3.core.Observable<Throwable>, io.reactivex.rxjava3.core.ObservableSource<?>> retryHandler;
    public int attempts;

    /** Set by the component that builds this manager. */
    public NotificationSyncManager searchRepository;
    public RemoteDataSources remoteDataSource;
    public LinkServicesOAuth api;
    public LoginService loginService;
    public CreateAccountService createAccountService;
    /** OAuth client values of the token endpoint; the component sets them. */
    public String clientId;
    public String clientSecret;
    public String apiScope;

    /** The stored event codes; after a failed initial sync they go, so the next sync loads them all. */
    public final StoredEventCodes eventCodes = new StoredEventCodes();
    /** The initial setup clears the same synced data when it starts over. */
    public final StoredEventCodes dataCleaner = eventCodes;

    public AccountManager(Context context) {
        this.context = context;
        this.appPreferences = new PreferencesProvider(context);
        this.retryHandler = (Function) new RetryHandler(this, 9);
    }

    private SharedPreferences prefs() {
        return appPreferences.preferences;
    }

    public boolean isLoggedIn() {
        return prefs().getString("access_token", null) != null;
    }

    public boolean isSessionClosedOnWelcomeScreen() {
        return prefs().getBoolean("session_closed_on_welcome_screen", false);
    }

    public String getEmail() {
        return prefs().getString("email", null);
    }

    public String getFirstName() {
        return prefs().getString("first_name", null);
    }

    public String getLastName() {
        return prefs().getString("last_name", null);
    }

    /** Falls back to "US" when no country is stored. */
    public String getCountryCode() {
        String country = prefs().getString("country_code", "US");
        return country == null || country.isEmpty() ? "US" : country;
    }

    /** Falls back to "en" when no language is stored. */
    public String getLanguageCode() {
        String language = prefs().getString("language_code", "en");
        return language == null || language.isEmpty() ? "en" : language;
    }

    public String getIsoCountryCode() {
        return getCountryCode();
    }

    public String getIsoLanguageCode() {
        return getLanguageCode();
    }

    /** A tag such as "en-US", as the backend takes it. */
    public String getLocaleCode() {
        return getLanguageCode() + "-" + getCountryCode();
    }

    public Locale getLocale() {
        return new Locale(getLanguageCode(), getCountryCode());
    }

    /** -1 when no category was chosen. */
    public int getProductCategorySelected() {
        return prefs().getInt("product_category_selected", -1);
    }

    /**
     * The end user license agreement's page, which the sign-in and settings screens open: the
     * setting link.eula.url, read as RetrofitProvider reads its base URLs.
     */
    public String getEulaText() {
        return network.RetrofitProvider.baseUrl("link.eula.url");
    }

    /**
     * The page where a new account is made, which the create-account screen opens: the setting
     * link.signup.url, read as RetrofitProvider reads its base URLs.
     */
    public String getCreateAccountUrl() {
        return network.RetrofitProvider.baseUrl("link.signup.url");
    }

    public String getLatestVersionAvailable() {
        return prefs().getString("latestVersionAvailable", null);
    }

    /**
     * Stores the profile fields the screens read back. With fromServer the verification state is
     * taken from the response too.
     */
    public void saveAccountInformation(AccountInformationResponseDTO dto, boolean fromServer) {
        if (dto == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit()
                .putInt("id", dto.getId())
                .putString("username", dto.getUsername())
                .putString("email", dto.getEmail())
                .putString("first_name", orEmpty(dto.getFirstName()))
                .putString("last_name", orEmpty(dto.getLastName()))
                .putString("phone", orEmpty(dto.getPhone()))
                .putString("company_name", orEmpty(dto.getCompanyName()))
                .putInt("occupation_id", dto.getOccupationId())
                .putString("address1", orEmpty(dto.getAddress1()))
                .putString("address2", orEmpty(dto.getAddress2()))
                .putString("city", orEmpty(dto.getCity()))
                .putString("postal_code", dto.getPostalCode())
                .putString("iso_state_code", dto.getIsoStateCode())
                .putString("country_code", dto.getIsoCountryCode())
                .putString("language_code", dto.getIsoLanguageCode())
                .putBoolean("welsafen_mailing_list", dto.isJoinWelsafenMailingList());
        if (fromServer) {
            editor.putBoolean("KEY_ACCOUNT_IS_EMAIL_VERIFIED", dto.isEmailVerified())
                    .putString("KEY_ACCOUNT_EMAIL_VERIFICATION_TOKEN", dto.getEmailVerificationToken());
        }
        editor.commit();
    }

    /** A profile text the server sent none of is stored empty, as the profile screens and the survey link read it. */
    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /** Drops the tokens and the stored profile; app settings stay. */
    public void logout() {
        prefs().edit()
                .remove("loggedinuser").remove("access_token").remove("refresh_token")
                .remove("expires_in").remove("token_type")
                .remove("id").remove("username").remove("email").remove("first_name").remove("last_name")
                .remove("phone").remove("company_name").remove("occupation_id").remove("address1")
                .remove("address2").remove("city").remove("postal_code").remove("iso_state_code")
                .remove("welsafen_mailing_list").remove("KEY_ACCOUNT_IS_EMAIL_VERIFIED")
                .remove("KEY_ACCOUNT_EMAIL_VERIFICATION_TOKEN")
                .commit();
    }

    /** Password sign-in: the tokens are stored by DialogClickListener before completion. */
    public Completable login(String userName, String password) {
        return Observable.wrap(loginService.login("password", apiScope, userName, password, clientId, clientSecret))
                .doOnNext(new DialogClickListener(this, userName, null))
                .ignoreElements();
    }

    public Completable signIn(String userName, String password) {
        return login(userName, password);
    }

    /** Trades the stored refresh token for new tokens, which RetryHandler kind 3 stores. */
    public Observable<Object> refreshToken() {
        String refreshToken = prefs().getString("refresh_token", null);
        return Observable.wrap(loginService.refreshToken("refresh_token", refreshToken, clientId, clientSecret, apiScope))
                .doOnNext(new RetryHandler(this, 3))
                .doOnError(new RetryHandler(this, 4))
                .map(token -> (Object) token);
    }

    /**
     * Fetches the account and stores it as the current account information, whatever the flag: the ownership screen
     * asks with false and reads the stored e-mail verification next.
     */
    public Observable<AccountInformationResponseDTO> getAccountInformation(boolean withSave) {
        return Observable.wrap(api.getAccountInformation())
                .retryWhen(retryHandler).doOnNext(new RetryHandler(this, 0));
    }

    public Observable<AccountInformationResponseDTO> fetchAccount() {
        return getAccountInformation(true);
    }

    /**
     * Refreshes the stored account; once it is stored, this installation is registered for push
     * notifications with the token that Firebase gives (RemoteResponseMapper's token emitter). The
     * sync does not wait for the registration.
     */
    public Observable<Object> syncAccount(boolean silent) {
        return getAccountInformation(true).map(dto -> (Object) dto).doOnComplete(() -> registerForPushNotifications(
                Observable.create(new com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper(23)).take(1)));
    }

    /**
     * The push token is registered on the server as this installation (RetryHandler 6, with the
     * installation id stored before, if any) and the id the server answers is stored (RetryHandler
     * 7). A token that can't be had (no Google services) or a failed registration is only printed.
     */
    private void registerForPushNotifications(Observable<Object> pushToken) {
        pushToken.flatMap((Function) new RetryHandler(this, 6)).map(new RetryHandler(this, 7))
                .subscribe(installationId -> { }, error -> ((Throwable) error).printStackTrace());
    }

    /**
     * Fetches and stores the account of the session with this id and access token; a session
     * without a token has no account to ask for.
     */
    public Observable<AccountInformationResponseDTO> requestAccount(int accountId, String authToken) {
        if (authToken == null) {
            return Observable.empty();
        }
        return getAccountInformation(true);
    }

    /** The account's settings: the countries and languages it can choose from. */
    public Observable<List<Country>> syncSettings() {
        return fetchCountries();
    }

    /** The occupations the profile can name, the last list the settings screen's profile sync takes for the editor. */
    public Observable<Object> syncTools() {
        return getOccupations().map(list -> (Object) list);
    }

    /**
     * Fire and forget, on a new push token from the system: the account is refreshed, then this
     * token registered; a failure leaves the stored account as it was.
     */
    public void syncAccount(String pushToken) {
        getAccountInformation(true).subscribe(ignored -> { }, error -> { },
                () -> registerForPushNotifications(Observable.just((Object) pushToken)));
    }

    /**
     * On each start of the main screen: a signed-in user's notifications are read again from the
     * server in the background; the sync's end tells the screens. A failure keeps the stored ones.
     */
    public void checkForNewNotifications() {
        if (isLoggedIn() && searchRepository != null) {
            searchRepository.syncNotifications().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .subscribe(() -> { }, Throwable::printStackTrace);
        }
    }

    /** Refreshes the stored account in the background. */
    public void loadUser() {
        getAccountInformation(true).subscribe(ignored -> { }, error -> { });
    }

    /** The supported countries, one entry per localized name. */
    public Observable<List<Country>> fetchCountries() {
        return Observable.wrap(createAccountService.getAccountCountries())
                .retryWhen(retryHandler)
                .map(new RetryHandler(this, 1))
                .map(list -> (List<Country>) list);
    }

    /** The occupations a profile can name, in the user's language, one per server entry. */
    public Observable<List<com.welsafen.softwaresolutions.link.viewmodels.Occupation>> getOccupations() {
        return Observable.wrap(createAccountService.getOccupations(getIsoLanguageCode()))
                .retryWhen(retryHandler)
                .map(response -> {
                    List<com.welsafen.softwaresolutions.link.viewmodels.Occupation> occupations = new java.util.ArrayList<>();
                    for (com.welsafen.softwaresolutions.link.webservices.dto.OccupationDTO occupation : response.getAccountOccupations()) {
                        occupations.add(new com.welsafen.softwaresolutions.link.viewmodels.Occupation(occupation.getId(), occupation.getDescription()));
                    }
                    return occupations;
                });
    }

    public Observable<AccountInformationResponseDTO> updateAccount(AccountViewModel account) {
        AccountInformationRequestDTO request = new AccountInformationRequestDTO(
                account.getFirstName(), account.getLastName(), account.getCompanyName(), account.getEmail(),
                account.getPhoneNumber(), account.getOccupation() == null ? -1 : account.getOccupation().getId(),
                account.getAddress1(), account.getAddress2(), account.getCity(),
                account.getCountry() == null ? null : account.getCountry().getIsoCountryCode(),
                account.getStateProvince() == null ? null : account.getStateProvince().getIsoStateCode(),
                account.getLanguage() == null ? null : account.getLanguage().getCode(),
                account.getPostalCode(), account.isWelsafenMail());
        return Observable.wrap(api.updateAccountInformation(request))
                .retryWhen(retryHandler)
                .doOnNext(new RetryHandler(this, 0));
    }

    /** The event codes that the sync stored in the app's database. */
    public static final class StoredEventCodes {
        /** Deletes them all; with the last sync date at 0 the next sync downloads every code again. */
        public void reset() {
            try {
                com.j256.ormlite.table.TableUtils.clearTable(
                        com.welsafen.softwaresolutions.link.ToolboxApplication.component.createLinkDatabaseHelper().getConnectionSource(),
                        com.welsafen.softwaresolutions.link.model.EventCode.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }

        public void clear() {
            reset();
        }
    }
}
