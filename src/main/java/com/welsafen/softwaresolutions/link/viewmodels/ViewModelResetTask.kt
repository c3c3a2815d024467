/*
 * When run, clears one presenter reference: taskId 0 nulls toolManager, and any other id nulls
 * pendingItems.
 */
package com.welsafen.softwaresolutions.link.viewmodels

class ViewModelResetTask(private val viewModel: ToolRegistrationPresenter, private val taskId: Int) :
    io.reactivex.rxjava3.functions.Action {
    override fun run() {
        when (taskId) {
            0 -> {
                viewModel.toolManager = null
            }

            else -> {
                viewModel.pendingItems = null
            }
        }
    }
}
