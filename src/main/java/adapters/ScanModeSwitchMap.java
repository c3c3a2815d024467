/*
 * Maps each BLEScanner$ScanMode ordinal to a case number, BACKGROUND to 1 and FOREGROUND to 2,
 * leaving 0 for any other constant. Each store is wrapped so that a constant missing at run time
 * is skipped.
 */
package adapters;

import com.welsafen.softwaresolutions.link.interfaces.BLEScanner$ScanMode;

// Lookup table used when switching over BLEScanner.ScanMode values.
public abstract class ScanModeSwitchMap {
   public static final int[] $SwitchMap$com$welsafen$softwaresolutions$link$interfaces$BLEScanner$ScanMode = new int[BLEScanner$ScanMode.values().length];

   static {
      try {
         $SwitchMap$com$welsafen$softwaresolutions$link$interfaces$BLEScanner$ScanMode[BLEScanner$ScanMode.BACKGROUND.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$welsafen$softwaresolutions$link$interfaces$BLEScanner$ScanMode[BLEScanner$ScanMode.FOREGROUND.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
   }
}
