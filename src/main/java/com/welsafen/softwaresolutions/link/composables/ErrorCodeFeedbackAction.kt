/*
 * Opens a feedback email from the error-codes screen. On tap, it casts the listener to g, takes
 * its d as a GenericToolErrorCodesFragment, and passes that fragment's activity to
 * LinkUtils.sendFeedbackEmail.
 */
package com.welsafen.softwaresolutions.link.composables

import com.google.common.reflect.g
import com.welsafen.softwaresolutions.link.fragments.GenericToolErrorCodesFragment
import com.welsafen.softwaresolutions.link.fragments.FragmentMarkerB
import com.welsafen.softwaresolutions.link.utils.LinkUtils

internal class ErrorCodeFeedbackAction(
    private val onClickListenerInterface: FragmentMarkerB
) : Function0<Unit> {
    override fun invoke() {
        val fragmentActivity = ((onClickListenerInterface as g).d as GenericToolErrorCodesFragment).activity
        // If the fragment has no activity, the !! throws a NullPointerException before any email
        // is started.
        LinkUtils.sendFeedbackEmail(fragmentActivity!!)
    }
}
