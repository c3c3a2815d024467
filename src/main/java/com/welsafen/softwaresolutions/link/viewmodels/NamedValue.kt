/*
 * Base class for an optional name paired with a mutable, non-null string value.
 */
package com.welsafen.softwaresolutions.link.viewmodels

abstract class NamedValue(val name: String?, value: String) {

    @JvmField var value: String

    init {
        this.value = value
    }

    fun getValue(): String {
        return value
    }

    fun setValue(value: String) {
        this.value = value
    }
}
