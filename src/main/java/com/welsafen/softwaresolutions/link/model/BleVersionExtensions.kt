/*
 * Wraps a version string as BleVersion for ordering; Java callers reach it through BleVersionKt.
 */
@file:JvmName("BleVersionKt")

package com.welsafen.softwaresolutions.link.model

fun String.toBleVersion() = BleVersion(this)
