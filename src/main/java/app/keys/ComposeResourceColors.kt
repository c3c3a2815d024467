package app.keys

import androidx.compose.ui.input.key.Key

/**
 * Turns an Android key code into the key code Compose uses.
 */
object ComposeResourceColors {
    @JvmStatic
    fun keyFromCode(nativeKeyCode: Int): Long = Key(nativeKeyCode).keyCode
}
