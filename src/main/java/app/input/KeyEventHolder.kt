/*
 * Wraps an Android KeyEvent and prints it inside a KeyEvent(...) label.
 */
package app.input

import android.view.KeyEvent

data class KeyEventHolder(val nativeKeyEvent : KeyEvent) {
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
