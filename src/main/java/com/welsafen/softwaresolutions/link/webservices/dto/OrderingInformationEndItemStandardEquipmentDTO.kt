/*
 * Pairs a description with a catalog number for one standard equipment entry.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class OrderingInformationEndItemStandardEquipmentDTO(
    @b_2("description") val description: String,
    @b_2("catalog_number") val catalogNumber: String,
)
