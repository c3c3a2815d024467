package com.welsafen.softwaresolutions.link.managers

import repository.LocalRepo

/** Manages the local store that its provider hands in. */
class LocalRepoManager(val localRepo: LocalRepo)

/** The dagger provider of the local store, under the name the module factory uses. */
typealias LocalRepoProvider = javax.inject.Provider<*>
