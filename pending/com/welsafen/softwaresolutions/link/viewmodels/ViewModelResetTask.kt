package com.welsafen.softwaresolutions.link.viewmodels

class ViewModelResetTask(private val viewModel: ToolRegistrationPresenter, private val taskId: Int) :
    functions.Task2 {
    override fun run() {
        // Id 0 clears toolManager; any other id clears pendingItems.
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
