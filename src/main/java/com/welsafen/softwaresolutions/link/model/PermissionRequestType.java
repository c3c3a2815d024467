/*
 * Lists four permission request kinds and exposes them as a Kotlin EnumEntries list.
 */
package com.welsafen.softwaresolutions.link.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionRequestType {
  NOTIFICATIONS, BACKGROUND_LOCATION, BATTERY_OPTIMISATION, POWER_SAVER_ON;

  /**
   * Built once from values() when the class loads, so getEntries returns the same shared list in
   * declaration order.
   */
  private static final EnumEntries<PermissionRequestType> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<PermissionRequestType> getEntries() {
    return $ENTRIES;
  }
}
