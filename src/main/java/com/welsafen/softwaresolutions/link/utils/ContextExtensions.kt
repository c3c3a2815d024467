package com.welsafen.softwaresolutions.link.utils

import android.content.Context
import android.content.res.Resources

/** The resources in the language the user chose for the app. */
@get:JvmName("localizedResources")
val Context.localizedResources: Resources
    get() = LinkUtils.getLocalizedResources(this)

fun Context.getLocalizedResources(): Resources = LinkUtils.getLocalizedResources(this)
