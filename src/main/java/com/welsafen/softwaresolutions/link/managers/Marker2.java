/*
 * Empty interface with no members; it only marks implementing types.
 */
package com.welsafen.softwaresolutions.link.managers;

public interface Marker2 {
}
