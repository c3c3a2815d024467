/*
 * Back action for the notifications list that hands the press to the hosting activity.
 */
package com.welsafen.softwaresolutions.link.fragments

internal class LinkNotificationsListBackLambda(
    private val fragment: LinkNotificationsListFragment,
) : () -> Unit {

    override fun invoke() {
        // requireActivity throws IllegalStateException if the fragment has no activity.
        fragment.requireActivity().onBackPressed()
    }
}
