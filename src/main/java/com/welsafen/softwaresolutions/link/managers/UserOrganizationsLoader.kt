/*
 * Converts an organizations response into UserOrganization records, writes each one to the local
 * database and returns them. The personal organization always comes first, followed by the shared
 * ones in response order. So a response with two shared organizations gives a list of three.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.UserOrganization
import com.welsafen.softwaresolutions.link.webservices.dto.OrganizationsResponseDto
import io.reactivex.rxjava3.functions.Function

internal class UserOrganizationsLoader(
    private val organizationsManager: OrganizationsManager
) : Function<OrganizationsResponseDto, List<UserOrganization>> {
    override fun apply(organizationsResponseDto: OrganizationsResponseDto): List<UserOrganization> {
        val organizationsList =
            ArrayList<UserOrganization>()
        organizationsList.add(
            UserOrganization(
                organizationsResponseDto.personalOrganizationDto.id,
                organizationsResponseDto.personalOrganizationDto.name,
                organizationsResponseDto.personalOrganizationDto.toolDisplayMessage,
                UserOrganization.UserOrganizationType.PERSONAL
            )
        )
        for (organizationDto in organizationsResponseDto.sharedOrganizationsList) {
            val userOrganization = UserOrganization(
                organizationDto.id,
                organizationDto.name,
                organizationDto.toolDisplayMessage,
                UserOrganization.UserOrganizationType.SHARED
            )
            organizationsList.add(userOrganization)
        }

        // Store Organizations locally
        for (userOrganization in organizationsList) {
            // Writing starts only after the whole list is built. If a write fails, rows already
            // written stay stored and the exception reaches the stream instead of the list.
            val dao = organizationsManager.organizationsLocalRepo.databaseHelper.getDao(
                UserOrganization::class.java
            )
            dao.createOrUpdate(userOrganization)
        }
        return organizationsList
    }
}
