/*
 * Describes one orderable end item whose catalog number, description and thumbnail are all
 * non-null strings.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

/**
 * The standard equipment list defaults to null when absent, so callers must handle that case.
 */
data class OrderingInformationEndItemDTO(
    @b_2("catalog_number") val catalogNumber: String,
    @b_2("description") val description: String,
    @b_2("image") val thumbnail: String,
    @b_2("standard_equipment") val orderingInformationEndItemStandardEquipmentDTOList: List<OrderingInformationEndItemStandardEquipmentDTO>? = null,
)
