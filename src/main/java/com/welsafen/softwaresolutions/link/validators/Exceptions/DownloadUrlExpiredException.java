/*
 * Final checked exception with no message, cause or state of its own.
 */
package com.welsafen.softwaresolutions.link.validators.Exceptions;

public final class DownloadUrlExpiredException extends Exception {}
