package com.welsafen.softwaresolutions.link.viewmodels

import functions.Task2

class ResetStateRunnable(private val owner: ToolListManager,
                                  private val stage:Int) :Task2 {

    /**
     * Stage 0 clears only thumbnailObserver. Any other stage clears toolsObserver and passes an
     * empty list to connectedToolsFlow.
     */
    override fun run() {
        when(stage) {
            0->  owner.thumbnailObserver=null
            else -> {
                owner.toolsObserver = null
                owner.connectedToolsFlow.i(emptyList<AsyncData>()) }
        }
    }
   }
