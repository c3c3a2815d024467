package fingerprintapi

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import javax.crypto.Cipher

/**
 * The fingerprint sign-in's calls into the platform's FingerprintManager: the crypto object made
 * from a ready cipher, and the authentication that reports to the callback.
 */
object FingerprintHelper {
    /** The platform service needs no setup of its own; the sign-in calls this first. */
    @JvmStatic
    fun initialize() {
    }

    @JvmStatic
    fun createCryptoObject(cipher: Cipher): FingerprintManager.CryptoObject {
        return FingerprintManager.CryptoObject(cipher)
    }

    @JvmStatic
    fun authenticate(
        fingerprintManager: FingerprintManager, cryptoObject: FingerprintManager.CryptoObject,
        cancellationSignal: CancellationSignal, callback: FingerprintManager.AuthenticationCallback
    ) {
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, callback, null)
    }
}
