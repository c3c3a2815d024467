package com.welsafen.softwaresolutions.link.model.genericTool

data class Signature(
    var value: String? = null,
    var isSignatureUpdated: Boolean = false
) {

    /**
     * Update signature with new signature if the new signature is marked as updated.
     *
     * @param signature  new signature.
     */
    fun update(signature: Signature) {
        // A flagged null still replaces the value. This object's own flag never changes.
        if (signature.isSignatureUpdated) {
            value = signature.value
        }
    }

}
