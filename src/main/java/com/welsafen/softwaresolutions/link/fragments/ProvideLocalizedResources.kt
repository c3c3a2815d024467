package com.welsafen.softwaresolutions.link.fragments

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import com.welsafen.softwaresolutions.link.utils.LinkUtils

/**
 * Runs the content with the app's chosen language: the context that composables read resources
 * from is the activity's, localized.
 */
@Composable
fun ProvideLocalizedResources(activity: Activity, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalContext provides LinkUtils.getLocalizedContext(activity), content = content)
}
