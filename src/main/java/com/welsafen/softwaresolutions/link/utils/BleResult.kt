package com.welsafen.softwaresolutions.link.utils

/**
 * The value a generic tool's locking poll starts each round from; the poll hands it on unread to
 * the step that delivers the fetched locking configuration.
 */
class BleResult
