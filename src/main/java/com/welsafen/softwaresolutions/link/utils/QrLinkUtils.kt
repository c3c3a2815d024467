/*
 * Maps known QR-code URLs to Android package names and tests whether an Intent is a VIEW intent
 * whose data string contains a given URL fragment. The two tests differ only in where the action
 * comes from: one reads it from the Intent, the other takes it as a separate argument.
 */
package com.welsafen.softwaresolutions.link.utils

import android.content.Intent

/**
 * Contains utility functions for use with QR Codes
 */
object QrLinkUtils {

    /**
     * Mutable map from full QR URL to package name; a lookup must match the whole URL, unlike the
     * substring tests below.
     */
    val qrUrlToPackage = hashMapOf(
        "https://www.toolbrand.example/qr/trax" to "com.welsafen.softwaresolutions.android.geolink.activities",
        "https://www.toolbrand.example/qr/sketch" to  "com.welsafen.softwaresolutions.ridgidsketch",
        "https://www.toolbrand.example/qr/thermal" to "com.welsafen.softwaresolutions.thermal",
        "https://www.toolbrand.example/qr/view" to "com.welsafen.softwaresolutions.view",
        "https://www.toolbrand.example/qr/level" to "com.ridgidsoftwaresolutions.digitallevel",
        "https://www.toolbrand.example/qr/connect-app" to "com.welsafen.softwaresolutions.connect",
        "https://www.toolbrand.example/qr/link" to "com.welsafen.softwaresolutions.link",
        "https://www.toolbrand.example/qr/hqx" to "com.seescan.hqxlivestream",
        "https://www.cablebrand.example/qr/link" to "com.greenleetools.link",
        "https://www.cablebrand.example/qr/bendworks" to "com.greenleetools.bendworksgo",
        "https://www.cablebrand.example/qr/pullcalc" to "com.greenlee.pullingcalculator",
        "https://www.pressbrand.example/qr/link" to "com.klauke.softwaresolutions.link",
    )

    /**
     * Returns true only when the Intent has data, its action is ACTION_VIEW and the data string
     * contains urlPart anywhere, so a fragment also matches longer URLs that contain it.
     */
    fun isViewIntentWithUrlPart(urlPart: String, intent: Intent): Boolean {
        if (intent.data != null && intent.action == Intent.ACTION_VIEW) {
            intent.dataString?.let {
                if (it.contains(urlPart)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Checks the action passed in, not intent.action; dataString is non-null once data is, which
     * the !! relies on.
     */
    @Suppress("SameParameterValue")
    fun isViewActionWithUrlPart(intent: Intent, action: String?, urlPart: String): Boolean {
        if (action != null && action == Intent.ACTION_VIEW) {
            if (intent.data != null) {
                if (intent.dataString!!.contains(urlPart)) {
                    return true
                }
            }
        }
        return false
    }
}
