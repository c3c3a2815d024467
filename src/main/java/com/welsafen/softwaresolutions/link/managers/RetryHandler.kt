/*
 * Handles account, token, error, upgrade, country, password and push-registration results for an
 * AccountManager owner, with the integer kind choosing the branch. accept performs side effects
 * such as saving account data, storing token fields, counting 400/401 failures toward a forced
 * sign-out and broadcasting available upgrades. apply converts values, flattening countries,
 * picking a password-change message, building the push-registration request and storing or
 * clearing its installation id. Kinds 9 and 10 form a retry policy where a 401 leads to
 * owner.refreshToken() and any other error is re-raised. Kinds 3 and 4 share the failure counter
 * owner.attempts.
 */
package com.welsafen.softwaresolutions.link.managers

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.dal.remote.ResponseMapper
import com.welsafen.softwaresolutions.link.model.ClientVersionUpdate
import com.welsafen.softwaresolutions.link.model.Country
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.ChangePasswordResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.CountryResponseArrayDTO
import com.welsafen.softwaresolutions.link.webservices.dto.RefreshTokenResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterForPushNotificationRequestDto
import com.welsafen.softwaresolutions.link.webservices.dto.UpgradesAvailableResponseDTO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import retrofit2.HttpException
import java.util.ArrayList

// One callback per [kind], used both as an Rx consumer and as an Rx mapper.
class RetryHandler(
    val owner: AccountManager,
    val kind: Int
) : Consumer<Any>, Function<Any, Any> {
    /**
     * Kinds 0, 3, 4 and 5 have their own branches here; every other kind saves account information
     * the same way kind 0 does.
     */
    @Throws(Throwable::class)
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val accountInformationResponseDTO = value as AccountInformationResponseDTO?
                owner.saveAccountInformation(accountInformationResponseDTO, true)
                if (accountInformationResponseDTO != null) {
                    accountInformationResponseDTO.id.toString()
                    accountInformationResponseDTO.username
                    accountInformationResponseDTO.email
                }
            }
            3 -> {
                val token = value as RefreshTokenResponseDTO?
                if (token != null) {
                    // Each token field is written in its own synchronous commit; a null token
                    // skips storage, but the failure counter below is still reset.
                    owner.appPreferences.preferences.edit().putString("access_token", token.accessToken).commit()
                    owner.appPreferences.preferences.edit().putLong("expires_in", token.expiresIn).commit()
                    owner.appPreferences.preferences.edit().putString("refresh_token", token.refreshToken).commit()
                    androidx.lifecycle.f1_2.C(owner.appPreferences.preferences, "token_type", token.tokenType)
                }
                // Clears the count of 400/401 failures kept by kind 4, so sign-out needs three
                // such failures with no kind-3 result in between.
                owner.attempts = 0
            }
            4 -> {
                val throwable = value as Throwable
                // Only HTTP 400 and 401 errors are counted; any other error leaves the counter
                // unchanged.
                if (throwable is HttpException) {
                    if (throwable.code() == 401 || throwable.code() == 400) {
                        // Pre-increment: with attempts at 2, the next 400/401 makes it 3, which
                        // logs out, marks the session expired, broadcasts FORCE_SIGNOUT and
                        // restarts the count at 0.
                        if (++owner.attempts == 3) {
                            owner.logout()
                            owner.appPreferences.preferences.edit().putBoolean("session_expired", true).commit()
                            val intent = Intent("FORCE_SIGNOUT")
                            LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent)
                            owner.attempts = 0
                        }
                    }
                }
            }
            5 -> {
                // A null response does nothing; otherwise listeners get UPDATE_AVAILABLE with a
                // ClientVersionUpdate extra built from the response.
                val response = value as UpgradesAvailableResponseDTO?
                if (response != null) {
                    val update = ClientVersionUpdate(
                        response.latestVersionNumber,
                        response.updateUrl, response.isUpdateRequired, response.featuresIncluded
                    )
                    val intent = Intent("UPDATE_AVAILABLE")
                    intent.putExtra("EXTRA_CLIENT_VERSION_UPDATE", update)
                    LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent)
                    androidx.lifecycle.f1_2.C(owner.appPreferences.preferences, "latestVersionAvailable", response.latestVersionNumber)
                }
            }
            else -> {
                val accountInformation = value as AccountInformationResponseDTO?
                owner.saveAccountInformation(accountInformation, true)
            }
        }
    }

    /**
     * Kinds not matched below, such as 10, fall through to the error handling at the end and must
     * receive a Throwable.
     */
    @Throws(Throwable::class)
    override fun apply(source: Any): Any {
        when (kind) {
            1 -> {
                val responseArray = source as CountryResponseArrayDTO?
                val countries = ArrayList<Country>()
                if (responseArray != null) {
                    // Yields one Country per localized name, so a country with English and French
                    // entries becomes two Country objects sharing its isoCountryCode. Null
                    // countries and null name lists are skipped. A null name entry still adds a
                    // Country with only the code, and a null array gives an empty list.
                    for (response in responseArray.supportedCountries) {
                        if (response == null || response.localizedNames == null) continue
                        for (localizedName in response.localizedNames) {
                            val country = Country()
                            country.isoCountryCode = response.isoCountryCode
                            if (localizedName != null) {
                                country.isoLanguageCode = localizedName.isoLanguageCode
                                country.name = localizedName.countryName
                                country.languageName = localizedName.languageName
                            }
                            countries.add(country)
                        }
                    }
                }
                return countries
            }
            2 -> {
                val changePasswordResponseDTO = source as ChangePasswordResponseDTO
                // Prefers the server's non-empty message; a null or empty one falls back to a
                // localized generic error string.
                return if (changePasswordResponseDTO.message != null && !changePasswordResponseDTO.message.isEmpty()) {
                    changePasswordResponseDTO.message
                } else LinkUtils.getLocalizedResources(
                    owner.context
                ).getString(
                    R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem
                )
            }
            6 -> {
                val token = source as String
                // Sends the installation id stored by kind 7, or null if none is stored.
                val installationId = owner.appPreferences.preferences.getString("KEY_EVENT_PUSH_NOTIFICATIONS_INSTALLATION_ID", null)
                val retryHandler = owner.retryHandler
                val remoteDataSource = owner
                val request = RegisterForPushNotificationRequestDto(token, installationId)
                // Returns a new request Observable rather than a plain value. Errors go to
                // owner.retryHandler through retryWhen, and the success response is mapped by
                // ResponseMapper.installationId.
                return remoteDataSource.api.registerForPushNotifications(
                    request
                ).map(
                    ResponseMapper.installationId as Function<Any, Any>
                ).retryWhen(
                    retryHandler as Function<Observable<Throwable>, ObservableSource<*>>
                ).subscribeOn(
                    io.reactivex.rxjava3.schedulers.e_2.b
                )
            }
            7 -> {
                val installationId = source as String?
                androidx.lifecycle.f1_2.C(owner.appPreferences.preferences, "KEY_EVENT_PUSH_NOTIFICATIONS_INSTALLATION_ID", installationId)
                // The id is stored before the !! check, so a null id is written and then throws
                // NullPointerException.
                return installationId!!
            }
            8 -> {
                androidx.lifecycle.f1_2.C(owner.appPreferences.preferences, "KEY_EVENT_PUSH_NOTIFICATIONS_INSTALLATION_ID", null)
                // Clears the stored installation id and passes the input through unchanged.
                return source
            }
            9 -> {
                // Matches retryWhen's shape: each item of the incoming error stream goes through a
                // new kind-10 handler, which lands in the fallback below.
                val observable = source as Observable<Any>?
                return observable!!.flatMap(RetryHandler(owner, 10) as Function<Any, ObservableSource<Any>>)
            }
        }
        // A 401 returns owner.refreshToken() as the signal stream. Any other error, including 400,
        // is returned as Observable.error, which under retryWhen ends retrying with that error.
        val throwable = source as Throwable
        return if (throwable is HttpException && throwable.code() == 401) {
            owner.refreshToken()
        } else Observable.error(throwable)
    }
}
