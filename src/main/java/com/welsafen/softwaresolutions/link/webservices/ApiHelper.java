/*
 * Supplies production base URLs from a native library loaded on class initialization.
 */
package com.welsafen.softwaresolutions.link.webservices;

public abstract class ApiHelper {

  static {
    System.loadLibrary("native-lib");
  }

  static public final native String baseAuthProductionUrl();
  static public final native String baseServicesProductionUrl();
}
