/*
 * Serves as both an RxJava function and predicate keyed by one string value. As a function it
 * encrypts a byte array with AES in CBC mode without padding, using the value's bytes as the key,
 * and wraps the ciphertext in an Observable. As a predicate, its id picks the check that runs.
 * Some ids match an HttpResult by status code and message, and the others match a
 * CharacteristicNotification by address, both ignoring case.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.CharacteristicNotification;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor implements i6.p_2, i6.o_2 {
   public final int id;
   public final String value;

   public AesEncryptor(String value, int id) {
      this.id = id;
      this.value = value;
   }

   @Override
   public Object apply(Object input) {
      try {
         // The input must be a byte[] whose length is a multiple of 16, because with NoPadding
         // doFinal throws IllegalBlockSizeException for any other length.
         byte[] data = (byte[])input;
         IvParameterSpec iv = CryptoDefaults.ZERO_IV;
         String key = this.value;
         byte[] keyBytes;
         if (key != null && !key.isEmpty()) {
            // Uses the platform default charset; AES accepts only 16, 24 or 32 key bytes, so any
            // other length makes init throw InvalidKeyException.
            keyBytes = key.getBytes();
         } else {
            // A null or empty value falls back to a fresh 16-byte key array.
            keyBytes = new byte[16];
         }

         SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
         Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
         // Mode 1 is Cipher.ENCRYPT_MODE, with the shared IV from CryptoDefaults.
         cipher.init(1, keySpec, CryptoDefaults.ZERO_IV);
         io.reactivex.rxjava3.core.Observable result = io.reactivex.rxjava3.core.Observable.just(cipher.doFinal(data));
         return result;
      } catch (Throwable e) {
         // Checked crypto exceptions leave through rethrow without wrapping, so callers see the
         // original exception type.
         throw rethrow(e);
      }
   }

   @Override
   public boolean test(Object input) {
      String expected = this.value;
      boolean matches;
      switch(this.id) {
      case 0: {
         // Ids 0 and 5 both accept only status code 3, and a null message throws
         // NullPointerException.
         HttpResult result = (HttpResult)input;
         if (result.statusCode == 3 && result.message.equalsIgnoreCase(expected)) {
            matches = true;
         } else {
            matches = false;
         }

         return matches;
      }
      case 1: {
         CharacteristicNotification notification = (CharacteristicNotification)input;
         // Calling equalsIgnoreCase on the expected value makes a null address give false, while
         // ids 6, 8 and the default call it on the address, so there a null address throws.
         return expected.equalsIgnoreCase(notification.getCharacteristicAddress());
      }
      case 2: {
         HttpResult result = (HttpResult)input;
         // Id 2 needs status code 1, while ids 3 and 4 both need status code 2.
         if (result.statusCode == 1 && result.message.equalsIgnoreCase(expected)) {
            matches = true;
         } else {
            matches = false;
         }

         return matches;
      }
      case 3: {
         HttpResult result = (HttpResult)input;
         if (result.statusCode == 2 && result.message.equalsIgnoreCase(expected)) {
            matches = true;
         } else {
            matches = false;
         }

         return matches;
      }
      case 4: {
         HttpResult result = (HttpResult)input;
         if (result.statusCode == 2 && result.message.equalsIgnoreCase(expected)) {
            matches = true;
         } else {
            matches = false;
         }

         return matches;
      }
      case 5: {
         HttpResult result = (HttpResult)input;
         if (result.statusCode == 3 && result.message.equalsIgnoreCase(expected)) {
            matches = true;
         } else {
            matches = false;
         }

         return matches;
      }
      case 6:
         return ((CharacteristicNotification)input).getCharacteristicAddress().equalsIgnoreCase(expected);
      case 8:
         return ((CharacteristicNotification)input).getCharacteristicAddress().equalsIgnoreCase(expected);
      default:
         return ((CharacteristicNotification)input).getCharacteristicAddress().equalsIgnoreCase(expected);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
