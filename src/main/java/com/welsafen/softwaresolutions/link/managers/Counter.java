/*
 * Holds one public mutable count, read and written directly by callers.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class Counter implements CommunicationListener {
   public int count;
}
