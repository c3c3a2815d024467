/*
 * Pairs a raw byte payload with an optional Throwable and reports that Throwable through
 * ErrorProvider.getError. Callers set both fields directly.
 */
package com.welsafen.softwaresolutions.link.managers;

import androidx.annotation.Nullable;

public final class ErrorResult implements ErrorProvider {
  public byte[] payload;

  @Nullable
  public Throwable error;

  public ErrorResult() {
  }

  @Override
  public @Nullable Throwable getError() {
    return this.error;
  }
}
