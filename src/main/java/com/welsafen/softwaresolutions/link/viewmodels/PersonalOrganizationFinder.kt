/*
 * Emits the first personal organization found in the list. If there is none, including when the
 * list is empty, it emits an error carrying a bare Throwable. The companion object keeps a shared
 * instance.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.UserOrganization
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class PersonalOrganizationFinder : Function<List<UserOrganization>, Observable<UserOrganization>> {
    override fun apply(organisations: List<UserOrganization>): Observable<UserOrganization> {
        for (userOrganization in organisations) {
            if (userOrganization.organizationType === UserOrganization.UserOrganizationType.PERSONAL)
                return Observable.just(userOrganization)
        }
        return Observable.error(Throwable())
    }

    companion object {
        val instance = PersonalOrganizationFinder()
    }
}
