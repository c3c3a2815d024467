/*
 * Runs as an Rx Action: stage 0 clears thumbnailObserver, and any other stage clears toolsObserver
 * and empties connectedToolsFlow.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.functions.Action

class ResetStateRunnable(private val owner: ProductViewModel,
                                  private val stage:Int) : Action {

    override fun run() {
        when(stage) {
            0->  owner.thumbnailObserver=null
            else -> {
                owner.toolsObserver = null
                owner.connectedToolsFlow.value = emptyList() }
        }
    }
   }
