/*
 * Base64-encodes a graph's HTML into the run view model and returns that same view model, storing
 * it in the detailed field when functionId is 0 and in the compact field for any other id.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.util.Base64

class DrainCleanerGraphEncoder(private val viewModel: DrainCleanerRunViewModel, private val functionId: Int) :
    functions.Function2<String, DrainCleanerRunViewModel> {
    override fun apply(graphHtml: String): DrainCleanerRunViewModel {
        when (functionId) {
            0 -> {
                // toByteArray uses UTF-8, and NO_PADDING drops the trailing '=' characters.
                val encodedDetailedGraph = Base64.encodeToString(graphHtml.toByteArray(), Base64.NO_PADDING)
                viewModel.mDetailedGraphHtml = encodedDetailedGraph
            }

            else -> {
                val encodedCompactGraph = Base64.encodeToString(graphHtml.toByteArray(), Base64.NO_PADDING)
                viewModel.mCompactGraphHtml = encodedCompactGraph
            }
        }
        return viewModel
    }
}
