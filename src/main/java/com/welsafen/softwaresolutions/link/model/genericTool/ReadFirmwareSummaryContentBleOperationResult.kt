/*
 * Carries the outcome of the firmware summary read: either an exception passed to the base class
 * or the decoded BleFirmwareSummaryContent. It renders that content as one line of text for
 * logging.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadFirmwareSummaryContentBleOperationResult(
    exception: Throwable? = null,
    var bleFirmwareSummaryContent: BleFirmwareSummaryContent? = null,
): BleOperationResult(exception) {
    /**
     * Returns the literal "null" whenever no content is held, which includes every error result
     * built by onErrorReturn, so the exception does not appear in this text. Bootloader and
     * softDevice fields use safe calls and print null for a missing image. keyLevel and signature
     * are asserted non-null and throw if absent.
     */
    override fun toString(): String {
        return bleFirmwareSummaryContent?.let {
            "signatureMeta(keyLevel = ${it.signatureMeta.keyLevel!!.value}, nonce = ${it.signatureMeta.nonce}}), " +
                    "projectCode = ${it.projectCode}, " +
                    "firmwareUpdateReadiness = ${it.firmwareUpdateReadiness.name}, " +
                    "images = [${it.images.joinToString(", ") { 
                        "{boardName = ${it.boardName}, " +
                                "hardwareVersion = ${it.hardwareVersion}, " +
                                "application = {uuid = ${it.application.uuid}, " +
                                "applicationStarted = ${it.application.applicationStarted}, " +
                                "versionName = ${it.application.versionName}, " +
                                "versionNumber = ${it.application.versionNumber}" +
                                "}, " +
                                "bootloader = {uuid = ${it.bootloader?.uuid}, " +
                                "applicationStarted = ${it.bootloader?.applicationStarted}, " +
                                "versionName = ${it.bootloader?.versionName}, " +
                                "versionNumber = ${it.bootloader?.versionNumber}" +
                                "}, " +
                                "softDevice = {uuid = ${it.softDevice?.uuid}, " +
                                "applicationStarted = ${it.softDevice?.applicationStarted}, " +
                                "versionName = ${it.softDevice?.versionName}, " +
                                "versionNumber = ${it.softDevice?.versionNumber}" +
                                "}" +
                                "}"
                    } }], " +
                    "signedMessage(content = ${it.content}" +
                    ", signature = ${it.signature!!.value}" +
                    ")"
        } ?: "null"
    }
}
