/*
 * Fetches the organizations list from the OAuth client's API. A failed call is resubscribed for as
 * long as accountManager.retryHandler emits, and ends when it completes or fails. Each response
 * then goes through UserOrganizationsLoader, which is given this manager and so its
 * organizationsLocalRepo.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.dal.remote.LinkOAuthClientHolder
import app.link.repository.LinkDatabaseHolder

class OrganizationsManager(
    private val organizationsRemoteRepo: LinkOAuthClientHolder,
    val organizationsLocalRepo: LinkDatabaseHolder,
    private val accountManager: AccountManager,
) {
    fun fetchOrganizations() =
        organizationsRemoteRepo.mLinkServicesOAuthClient.getApi()
            .getOrganizations()
            .retryWhen(accountManager.retryHandler)
            .map(UserOrganizationsLoader(this))
}
