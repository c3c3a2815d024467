/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.welsafen.softwaresolutions.link.customViews;

public interface ScanCallbackMarker {
}
