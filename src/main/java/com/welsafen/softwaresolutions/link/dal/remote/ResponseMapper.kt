/*
 * Shares one class across ten preset mapping instances in the companion object, each fixed to one
 * branch of apply. Every branch casts its input to the type that branch expects, so wrong input
 * throws ClassCastException. accept prints the stack trace of the throwable it receives.
 */
package com.welsafen.softwaresolutions.link.dal.remote

import com.welsafen.softwaresolutions.link.webservices.dto.CountryResponseArrayDTO
import com.welsafen.softwaresolutions.link.webservices.dto.Last30DaysUsageResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterForPushNotificationResponseDto
import com.welsafen.softwaresolutions.link.webservices.exception.ApiException
import h6.n_2
import i6.g
import i6.o_2
import retrofit2.Response

// kind selects which mapping apply performs
internal class ResponseMapper(@JvmField val kind: Int) : o_2<Any?, Any?>, g<Any?> {
    override fun accept(t: Any?) {
        (t as Throwable).printStackTrace()
    }

    override fun apply(t: Any?): Any? {
        when (kind) {
            // A 2xx response passes through n_2.just; any other code and its message become an
            // ApiException given to n_2.error, e.g. 404 gives ApiException(404, message).
            0, 2, 7, 8, 9 -> {
                val response = t as Response<*>

                if (response.isSuccessful) {
                    return n_2.just(response)
                }

                return n_2.error<Any>(ApiException(response.code(), response.message()))
            }
            1 -> {
                val response = t as RegisterForPushNotificationResponseDto

                // Reduces a push-registration reply to its installation id alone.
                return response.installationId
            }
            3 -> {
                val response = t as Last30DaysUsageResponseDTO?

                if (response != null) {
                    return response
                }

                // A null usage reply is replaced by an empty DTO, so this branch does not return
                // null.
                return Last30DaysUsageResponseDTO()
            }
            // Kinds 4, 5 and 6 only check the input type, then discard it and return a new
            // placeholder object.
            4 -> {
                t as Void?
                return Any()
            }
            5 -> {
                t as Response<*>
                return Any()
            }
            6 -> {
                t as Response<*>
                return Any()
            }
            else -> return t as CountryResponseArrayDTO?
        }
    }

    companion object {
        @JvmField
        val responseOrError: ResponseMapper = ResponseMapper(0)
        @JvmField
        val installationId: ResponseMapper = ResponseMapper(1)
        @JvmField
        val responseOrErrorChecked: ResponseMapper = ResponseMapper(2)
        @JvmField
        val usageOrDefault: ResponseMapper = ResponseMapper(3)
        @JvmField
        val emptyResult: ResponseMapper = ResponseMapper(4)
        @JvmField
        val voidResult: ResponseMapper = ResponseMapper(5)
        @JvmField
        val voidResultAlt: ResponseMapper = ResponseMapper(6)
        @JvmField
        val responseOrErrorAlt: ResponseMapper = ResponseMapper(7)
        @JvmField
        val responseOrErrorSecond: ResponseMapper = ResponseMapper(8)
        @JvmField
        val responseOrErrorThird: ResponseMapper = ResponseMapper(9)
    }
}
