package com.welsafen.softwaresolutions.link.webservices.dto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.viewmodels.StateViewModel;

import java.util.ArrayList;
import java.util.List;

public class StatesConverter {

    private static final String STATES = "states";
    private static final String NAME = "name";
    private static final String CODE = "code";

    /**
     * object must be non-null. A missing or JsonNull "states" value gives an empty list, a JsonArray value is
     * read element by element, and any other type throws IllegalStateException.
     */
    public static List<StateViewModel> fromJsonObject(JsonObject object) {

        ArrayList<StateViewModel> states = new ArrayList<>();

        if (object.f(STATES) != null) {
            if (!(object.f(STATES) instanceof JsonNull)) {
                if (object.f(STATES) instanceof g) {
                    for (JsonElement iterable_element : (ArrayList<JsonElement>) ((g) object.f(STATES)).c) {
                        // JsonNull elements are skipped. Missing name or code keys become "", and the
                        // order of states is kept.
                        if (!(iterable_element instanceof JsonNull)) {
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
