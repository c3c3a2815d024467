/*
 * Empty final implementation of ReadOperation, with no fields or methods of its own.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class HabemusPlaceholder implements ReadOperation {
}
