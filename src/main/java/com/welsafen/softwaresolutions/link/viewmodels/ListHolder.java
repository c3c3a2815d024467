/*
 * Plain holder for one mutable ArrayList, with no logic of its own.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import java.util.ArrayList;

public final class ListHolder {
    public ArrayList items;
}
