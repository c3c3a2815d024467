/*
 * Final checked exception with no message or state; only its type carries meaning.
 */
package com.welsafen.softwaresolutions.link.validators.Exceptions;

public final class ProductNotSupportedException extends Exception {}
