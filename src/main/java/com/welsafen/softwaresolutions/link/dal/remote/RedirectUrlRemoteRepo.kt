/*
 * Finds where a URL redirects to by making a single request and returning the Location header only
 * when the reply code is 3xx. The blocking connect and response-code read run on the IO
 * dispatcher.
 */
package com.welsafen.softwaresolutions.link.dal.remote

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RedirectUrlRemoteRepo {
    suspend fun getRedirectUrlFromUrl(url:String):String?{
        // Only http and https URLs fit; other schemes fail the HttpURLConnection cast below.
        val url = URL(url)

        val con = withContext(Dispatchers.IO) {
            url.openConnection()
        } as HttpURLConnection
        // Redirects are not followed so the Location header can be read
        con.instanceFollowRedirects = false
        try {
            val resp = withContext(Dispatchers.IO) {
                con.connect()
                con.responseCode
            }
            // A non-3xx reply returns an empty string, while a 3xx reply without a Location header
            // returns null.
            var location: String? = ""
            if (resp in 300..399) {
                location = con.getHeaderField("Location")
            }
            return location
        } finally {
            // Runs even when connecting throws, so the connection is released on failure.
            con.disconnect()
        }
    }
}
