package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * Mirrors the protocol's Shared.KeyLevel constant for constant, since the operations map one onto
 * the other by ordinal.
 */
enum class KeyLevel(val value: Int) {
    KL_DEFAULT(0),
    UNRECOGNIZED(-1)
}
