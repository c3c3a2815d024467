package com.google.android.material.internal

/** The app's callback for a finished sync, which the main tabs refresh their tabs and menus on. */
interface f0_2 {
    fun c()
}
