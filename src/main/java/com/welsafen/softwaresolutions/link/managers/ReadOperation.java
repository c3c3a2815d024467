/*
 * Empty marker interface; ParameterReadOperation implements it so it can be typed as a read.
 */
package com.welsafen.softwaresolutions.link.managers;

public interface ReadOperation {

}
