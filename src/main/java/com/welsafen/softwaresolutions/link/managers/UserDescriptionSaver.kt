/*
 * Saves a user description through the repository's DAO with createOrUpdate, which inserts a new
 * row or updates the row with the same id.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.UserDescription
import app.link.repository.UserDescriptionRepository as UserDescriptionLocalRepo

/**
 * Handles only persisting a [UserDescription] to storage.
 * */
class UserDescriptionSaver(val localRepo: UserDescriptionLocalRepo) {
    fun save(userDescription: UserDescription) {
        localRepo.getUserDescriptionDao().createOrUpdate(userDescription)
    }
}
