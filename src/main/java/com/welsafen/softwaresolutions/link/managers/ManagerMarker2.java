/*
 * Empty marker interface with no methods; ResultHolder implements it.
 */
package com.welsafen.softwaresolutions.link.managers;

public interface ManagerMarker2 {
}
