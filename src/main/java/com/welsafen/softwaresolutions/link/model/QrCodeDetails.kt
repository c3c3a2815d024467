/*
 * Groups a QR code string with its nullable product, serial number and connected tool model.
 */
package com.welsafen.softwaresolutions.link.model

data class QrCodeDetails
    (val qrCode: String?, val product: Product?, val serialNumber: String?, val connectedToolModel: ConnectedToolModel?)
