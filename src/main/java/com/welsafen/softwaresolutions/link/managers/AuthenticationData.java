/*
 * Holds the optional authentication entry and the optional session token that are read together as
 * one ReadOperation; either field may be null.
 */
package com.welsafen.softwaresolutions.link.managers;

import Pt10PbMessage.Pt10PbMsg;

import androidx.annotation.Nullable;

public final class AuthenticationData implements ReadOperation {
  @Nullable
  public Pt10PbMsg.AuthenticationEntry authenticationEntry;

  @Nullable
  public String sessionToken;
}
