package com.welsafen.softwaresolutions.link.viewmodels;

import java.io.Serializable;

/**
 * One selectable profile or mode: its id, the name and description shown, and whether it is the
 * selected one. key tells duplicates apart (ignoring case) and starts as the name; primary marks
 * the profile listed first.
 */
public final class ProfileItem implements Serializable {
    public final int id;
    public final String name;
    public final String description;
    public String key;
    public boolean primary;
    public boolean selected;

    public ProfileItem(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.key = name;
    }
}
