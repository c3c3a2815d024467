/*
 * Mutable holder for a start and an end position, kept as two public ints.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class Bounds {
    public int start;
    public int end;
}
