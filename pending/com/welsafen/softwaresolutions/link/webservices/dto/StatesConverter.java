package com.welsafen.softwaresolutions.link.webservices.dto;

import com.google.gson.g;
import com.google.gson.h_2;
import com.google.gson.i_2;
import com.google.gson.j_2;
import com.welsafen.softwaresolutions.link.viewmodels.StateViewModel;

import java.util.ArrayList;
import java.util.List;

public class StatesConverter {

    private static final String STATES = "states";
    private static final String NAME = "name";
    private static final String CODE = "code";

    /**
     * object must be non-null. A missing or i_2 "states" value gives an empty list, a g value is
     * read element by element, and any other type throws IllegalStateException.
     */
    public static List<StateViewModel> fromJsonObject(j_2 object) {

        ArrayList<StateViewModel> states = new ArrayList<>();

        if (object.f(STATES) != null) {
            if (!(object.f(STATES) instanceof i_2)) {
                if (object.f(STATES) instanceof g) {
                    for (h_2 iterable_element : (ArrayList<h_2>) ((g) object.f(STATES)).c) {
                        // i_2 elements are skipped. Missing name or code keys become "", and the
                        // order of states is kept.
                        if (!(iterable_element instanceof i_2)) {
                            StateViewModel stateViewModel = new StateViewModel(
                                    iterable_element.b().c.containsKey(NAME) ? iterable_element.b().f(NAME).e() : "",
                                    iterable_element.b().c.containsKey(CODE) ? iterable_element.b().f(CODE).e() : "");

                            states.add(stateViewModel);
                        }
                    }
                } else {
                    throw new IllegalStateException("Not a JSON Array: " + object.f(STATES));
                }
            }
        }
        return states;
    }
}
