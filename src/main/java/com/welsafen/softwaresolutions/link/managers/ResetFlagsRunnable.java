/*
 * Action run against a ToolListManager. Kind 0 marks the list as loaded and no longer loading; any
 * other kind does nothing.
 */
package com.welsafen.softwaresolutions.link.managers;

import i6.a_2;

public final class ResetFlagsRunnable implements a_2 {
  public final int kind;
  public final ToolListManager owner;

  public ResetFlagsRunnable(ToolListManager owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void run() {
    switch (this.kind) {
      case 0:
        this.owner.isLoading = false;
        this.owner.isLoaded = true;
        break;
      default:
        break;
    }
  }
}
