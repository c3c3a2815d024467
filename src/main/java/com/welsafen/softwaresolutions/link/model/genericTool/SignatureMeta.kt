package com.welsafen.softwaresolutions.link.model.genericTool

data class SignatureMeta(
    var keyLevel: KeyLevel? = null,
    var isKeyLevelUpdated: Boolean = false,
    var nonce: String? = null,
    var isNonceUpdated: Boolean = false
) {

    /**
     * Update signature meta with new signature meta if the new meta is marked as updated.
     *
     * @param signatureMeta  new signature meta.
     */
    fun update(signatureMeta: SignatureMeta) {
        // Each field is copied separately under its own flag, so a flagged null still overwrites.
        // This object's flags stay unchanged.
        if (signatureMeta.isKeyLevelUpdated) {
            keyLevel = signatureMeta.keyLevel
        }
        if (signatureMeta.isNonceUpdated) {
            nonce = signatureMeta.nonce
        }
    }
}
