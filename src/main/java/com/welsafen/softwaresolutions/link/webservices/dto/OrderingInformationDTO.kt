/*
 * Top level of ordering information, holding a non-null list of tables.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class OrderingInformationDTO(
    @b_2("tables") val orderingInformationTableDTOList: List<OrderingInformationTableDTO>,
)
