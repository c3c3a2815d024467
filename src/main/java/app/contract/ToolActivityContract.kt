package app.contract

import android.content.Context
import android.content.Intent
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher

/**
 * Abstract base for contracts that start an activity and turn its result into an output.
 *
 * Subclasses configure the contract by implementing [createIntent] and [parseResult].
 */
abstract class ToolActivityContract {

    /**
     * Create an intent that represents the contract
     */
    abstract fun createIntent(context: Context, input: Any?): Intent

    /**
     * Convert the result code and intent returned by the activity into the contract's output.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?

    /**
     * Result that can be given without starting the activity; none by default.
     */
    open fun getSynchronousResult(context: Context, input: Any?): ActionDispatcher? = null
}
