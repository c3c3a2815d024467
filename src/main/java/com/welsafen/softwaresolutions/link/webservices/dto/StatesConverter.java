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

        if (object.get(STATES) != null) {
            if (!(object.get(STATES) instanceof JsonNull)) {
                if (object.get(STATES) instanceof JsonArray) {
                    for (JsonElement iterable_element : (JsonArray) object.get(STATES)) {
                        // JsonNull elements are skipped. Missing name or code keys become "", and the
                        // order of states is kept.
                        if (!(iterable_element instanceof JsonNull)) {
                            StateViewModel stateViewModel = new StateViewModel(
                                    iterable_element.getAsJsonObject().has(NAME) ? iterable_element.getAsJsonObject().get(NAME).getAsString() : "",
                                    iterable_element.getAsJsonObject().has(CODE) ? iterable_element.getAsJsonObject().get(CODE).getAsString() : "");

                            states.add(stateViewModel);
                        }
                    }
                } else {
                    throw new IllegalStateException("Not a JSON Array: " + object.get(STATES));
                }
            }
        }
        return states;
    }
}
