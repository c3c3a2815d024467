package com.welsafen.softwaresolutions.link.utils

import android.content.Context
import android.content.res.Resources

/** The resources in the language the user chose for the app. */
val Context.localizedResources: Resources
    get() = LinkUtils.getLocalizedResources(this)
