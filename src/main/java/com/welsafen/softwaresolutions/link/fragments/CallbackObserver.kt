/*
 * Routes RxJava callbacks to one of four behaviours, chosen by the integer id, and applies each
 * result to the wrapped object. Id 0 loads a parameter list into a PressCheckFragment and
 * refreshes it. Id 1 runs a RefreshAction. Id 2 records a locking-configuration response on a
 * LockableTool. Any other id works on an r_2: it replaces the collection in its v field with a
 * fresh one from r and passes the old one to f0. Each branch casts wrapped to the type its id
 * expects, so a mismatched pair fails with ClassCastException on the first callback.
 */
package com.welsafen.softwaresolutions.link.fragments

import com.welsafen.softwaresolutions.link.activities.ProductRegistrationPressToolDetailsActivity
import com.welsafen.softwaresolutions.link.services.LockableTool
import com.welsafen.softwaresolutions.link.validators.Exceptions.PressureSensorMissingException
import com.welsafen.softwaresolutions.link.viewmodels.RefreshAction
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationsResponseDTO
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.internal.operators.observable.r_2
import io.reactivex.rxjava3.observers.b_2
import java.util.Objects

class CallbackObserver : b_2<Any> {
    val id: Int
    val wrapped: Any

    constructor(wrapped: Any, id: Int) : super() {
        this.id = id
        this.wrapped = wrapped
    }


    /**
     * Fixes id at 3, so every callback takes the else branches that work on the r_2.
     */
    constructor(wrapped: r_2) : super() {
        this.wrapped = wrapped
        this.id = 3
    }

    private fun emptyHook() {

    }

    private fun emptyCallback() {

    }

    private fun emptyHandler() {

    }

    override fun onNext(input: Any) {
        when (id) {
            0 -> {
                val parameters = input as List<*>
                val fragment = wrapped as PressCheckFragment
                fragment.showContent = true
                // The list from c() is cast to ArrayList, then emptied and refilled in place; if
                // c() returns another list type, the cast throws.
                val viewModel = fragment.pressureModel
                (viewModel.c() as ArrayList<Any?>).clear()
                (viewModel.c() as ArrayList<Any?>).addAll(parameters)
                // On success the second flag is false and refreshSettings gets true; onError
                // passes true and false instead.
                fragment.updateStatus(false, false)
                PressCheckFragment.refreshSettings(fragment, true)
                if (fragment.getActivity() is ProductRegistrationPressToolDetailsActivity) {
                    ((fragment.getActivity()) as ProductRegistrationPressToolDetailsActivity)
                        .updateContainerWidgets()
                }
                return
            }
            1 -> {
                val bytes = input as ByteArray
                val refreshAction = wrapped as RefreshAction
                refreshAction.invoke()
                return
            }
            2 -> {
                val dto = input as LockingConfigurationsResponseDTO
                val lockableTool = wrapped as LockableTool
                lockableTool.genericBLETool.getMacAddress()
                // onError sets this flag too, so it marks that the request finished, not that it
                // succeeded; only success stores the response.
                lockableTool.isGetLockingConfigPerformed = true
                lockableTool.lockingConfigurationsResponseDTO = dto
                return
            }
            else -> {
                val wrappedObserver = wrapped as r_2

                val buffer: Collection<Any?>
                try {
                    // The new collection is fetched before the lock is taken. A throwing supplier
                    // or a null result disposes the r_2 and sends the error to g, leaving v
                    // untouched. throwIfFatal rethrows fatal errors rather than routing them.
                    val r = wrappedObserver.r.get()
                    Objects.requireNonNull(r, "The buffer supplied is null")
                    buffer = r as Collection<Any?>
                } catch (ex: Throwable) {
                    Exceptions.throwIfFatal(ex)
                    wrappedObserver.dispose()
                    wrappedObserver.g.onError(ex)
                    return
                }
                // Swap in the new buffer and emit the old one
                val oldB: Collection<*>
                // The swap happens under the r_2's monitor; if v is already null, the fresh
                // collection is dropped and nothing is passed on.
                synchronized(wrappedObserver) {
                    oldB = wrappedObserver.v ?: return
                    wrappedObserver.v = buffer
                }
                // f0 runs after the synchronized block, so the monitor is free while the old
                // collection is handled.
                wrappedObserver.f0(oldB, wrappedObserver)
                return
            }
        }
    }

    override fun onComplete() {
        // Ids 0 to 2 ignore completion; only the r_2 branch forwards it.
        when (id) {
            0 -> return
            1 -> return
            2 -> return
            else -> (wrapped as r_2).onComplete()
        }
    }

    override fun onError(ex: Throwable) {
        when (id) {
            0 -> {
                run {
                    // Only a PressureSensorMissingException hides the content; every error still
                    // updates the status and refreshes settings.
                    val error = ex is PressureSensorMissingException
                    val fragment = wrapped as PressCheckFragment
                    if (error) {
                        fragment.showContent = false
                    }
                    fragment.updateStatus(false, true)
                    PressCheckFragment.refreshSettings(fragment, false)
                }
                return
            }
            1 -> {
                // Id 1 only prints the stack trace; the refresh action is not run on error.
                ex.printStackTrace()
                return
            }
            2 -> {
                val lockableTool = wrapped as LockableTool
                lockableTool.isGetLockingConfigPerformed = true
                lockableTool.genericBLETool.getMacAddress()
                return
            }
            else -> {
                (wrapped as r_2).onError(ex)
                return
            }
        }
    }
}
