/*
 * Adapts a plain Kotlin lambda to ActionCallback, so execute() forwards to the stored action and
 * lambdas can be handed to callback-based code.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.utils.ActionCallback

class LambdaCommand(val action: () -> Unit, val kind : Int) : ActionCallback {
    override fun execute() {
        // every kind runs the wrapped action
        when (kind) {
            0 -> action()
            1 -> action()
            else -> action()
        }
    }
}
