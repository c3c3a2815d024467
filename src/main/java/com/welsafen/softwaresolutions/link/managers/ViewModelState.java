/*
 * A CommunicationListener carrying one mutable int, state, with no methods of its own.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class ViewModelState implements CommunicationListener {

    public int state;

}
