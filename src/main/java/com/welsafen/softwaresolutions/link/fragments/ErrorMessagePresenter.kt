/*
 * Shows an error message on the fragment's views only while it is added, and always clears
 * pendingRefresh.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.view.View

class ErrorMessagePresenter(val fragment: OrderingInformationFragment) {

    fun showError(errorMessage: String?) {
        if (fragment.isAdded) {
            fragment.errorMessage.visibility = View.VISIBLE
            fragment.errorMessage.text = errorMessage
            fragment.updateLoadingState(View.GONE, false)
            fragment.updateErrorState()
        }
        fragment.pendingRefresh = false
    }
}
