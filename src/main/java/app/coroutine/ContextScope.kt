/*
 * Wraps a coroutine context as a scope; closing it cancels its Job, if present.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ContextScope(override val coroutineContext: CoroutineContext) : CoroutineScope, AutoCloseable {
    override fun close() {
        coroutineContext[Job]?.cancel(null)
    }
}
