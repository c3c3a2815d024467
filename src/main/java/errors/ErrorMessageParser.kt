package errors

import com.google.gson.Gson
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.webservices.dto.LoginErrorDTO
import java.io.IOException
import retrofit2.HttpException

/**
 * The messages a failed sign-in or password change shows: an HTTP 401, or a 400 whose body says
 * the credentials are wrong, gives the credentials message and any other HTTP error the generic
 * problem text; an I/O error gives the no-connection text while offline. Any other error gives
 * no message, and the callers then show the generic text.
 */
object ErrorMessageParser {

    @JvmStatic
    fun parseErrors(context: ToolboxApplication, e: Throwable): ArrayList<String> {
        val messages = ArrayList<String>()
        val resources = LinkUtils.getLocalizedResources(context)
        val problem = resources.getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
        if (e is HttpException) {
            val wrongCredentials = e.code() == 401 ||
                (e.code() == 400 && errorDescription(e)?.contains("Invalid username or password") == true)
            messages.add(
                if (wrongCredentials) resources.getString(R.string.the_username_and_password_you_entered_dont_match_our_records_please_try_again)
                else problem
            )
        } else if (e is IOException) {
            messages.add(if (LinkUtils.isNetworkConnected(context)) problem else resources.getString(R.string.no_internet_connection))
        }
        return messages
    }

    /** The error_description of the body, or null when there is none or it does not parse. */
    private fun errorDescription(e: HttpException): String? = try {
        Gson().fromJson(e.response()?.errorBody()?.string(), LoginErrorDTO::class.java)?.error_description
    } catch (error: Exception) {
        null
    }
}
