/*
 * Splits organizations into exactly one personal entry and a list of shared ones.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class OrganizationsResponseDto(
    @b_2("personal") val personalOrganizationDto: OrganizationDto,
    @b_2("shared") val sharedOrganizationsList: List<OrganizationDto>
)
