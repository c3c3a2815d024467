/*
 * A titled table of end items, nested inside OrderingInformationDTO's list of tables.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class OrderingInformationTableDTO(
    @b_2("title") val title: String,
    @b_2("end_items") val orderingInformationEndItemDTOList: List<OrderingInformationEndItemDTO>,
)
