/*
 * Empty type that extends Throwable directly rather than Exception, so catch (Exception e) blocks
 * do not catch it.
 */
package com.welsafen.softwaresolutions.link.validators.Exceptions;

public class PressureSensorMissingException extends Throwable {}
