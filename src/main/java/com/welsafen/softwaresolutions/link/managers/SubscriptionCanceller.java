/*
 * Cancellation hook that sets the owning BleConnection's pendingConnection to null.
 */
package com.welsafen.softwaresolutions.link.managers;

import i6.f_2;

public final class SubscriptionCanceller implements f_2 {
  public final BleConnection owner;

  public SubscriptionCanceller(BleConnection owner) {
    this.owner = owner;
  }

  @Override
  public void cancel() {
    this.owner.pendingConnection = null;
  }
}
