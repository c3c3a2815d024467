/*
 * Observer whose handling is chosen by mode. In modes 0 to 2, onNext only casts each item to the
 * type that mode expects: a ByteArray, HashMap or ArrayList. An item of another type makes the
 * cast throw ClassCastException. Of the error handlers, only MODE_LIST_RESPONSE produces output,
 * by printing the stack trace, and other mode values ignore both items and errors.
 */
package com.welsafen.softwaresolutions.link.managers

import io.reactivex.rxjava3.observers.b_2
import java.util.ArrayList
import java.util.HashMap

class ModeObserver(
    private val mode: Int
) : b_2<Any>() {
    companion object {
        const val MODE_BLE_READ = 0
        const val MODE_BLE_SET_HASH_RESPONSE = 1
        const val MODE_LIST_RESPONSE = 2
    }

    override fun onNext(t: Any) {
        when (mode) {
            MODE_BLE_READ -> {
                val tc = t as ByteArray
            }
            MODE_BLE_SET_HASH_RESPONSE -> {
                t as HashMap<*, *>
            }
            MODE_LIST_RESPONSE -> {
                t as ArrayList<*>
            }
        }
    }

    override fun onError(e: Throwable) {
        when (mode) {
            MODE_BLE_READ -> {

            }
            MODE_BLE_SET_HASH_RESPONSE -> {
                e.message
            }
            MODE_LIST_RESPONSE -> {
                e.printStackTrace()
            }
        }
    }

    override fun onComplete() {

    }

    private fun reset() {

    }

    private fun cancel() {

    }

    private fun release() {

    }

    private fun logError(t: Throwable) {

    }
}
