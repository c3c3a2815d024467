/*
 * Mutable holder whose public error field getError returns unchanged, possibly null.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class ErrorHolder implements ErrorProvider {
   public Throwable error;

   @Override
   public final Throwable getError() {
      return this.error;
   }
}
