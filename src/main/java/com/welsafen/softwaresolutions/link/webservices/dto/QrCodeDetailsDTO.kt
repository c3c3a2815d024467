/*
 * QR code details in which every field is nullable, so callers must handle a missing product,
 * serial number or tool.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class QrCodeDetailsDTO(
    @b_2("qr_code")
    val qrCode: String?,

    @b_2("product_id")
    val productId: Int?,

    @b_2("serial_number")
    val serialNumber: String?,

    @b_2("connected_tool_id")
    val connectedToolId: Int?
)
