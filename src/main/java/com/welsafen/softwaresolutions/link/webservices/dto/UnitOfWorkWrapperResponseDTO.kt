/*
 * Wraps a list of UnitOfWorkResponseDTO entries under the units_of_work name.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class UnitOfWorkWrapperResponseDTO (
    @b_2(value="units_of_work") val unitOfWorkList: List<UnitOfWorkResponseDTO>
)
