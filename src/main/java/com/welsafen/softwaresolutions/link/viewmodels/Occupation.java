package com.welsafen.softwaresolutions.link.viewmodels;

import java.io.Serializable;

/**
 * An occupation the user can pick for the account: the server's id and the name shown.
 */
public class Occupation implements Serializable {
    private final int id;
    private final String name;

    public Occupation(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name, as the occupation picker's rows show each occupation and its pick is matched. */
    @Override
    public String toString() {
        return name;
    }
}
