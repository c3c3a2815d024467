package com.google.gson;

import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEPressToolLastSeenDataDocumentDTO;

/** Gson as the callers see it: d(type, json) reads json (a String or a JsonElement) as type; b(json) reads a press tool's last-seen document. */
public final class f_2 {

    private final Gson gson = new Gson();

    public final <T> T d(Class<T> type, Object json) {
        if (json instanceof JsonElement) {
            return gson.fromJson((JsonElement) json, type);
        }
        return gson.fromJson((String) json, type);
    }

    public final RegisteredBLEPressToolLastSeenDataDocumentDTO b(JsonElement json) {
        return gson.fromJson(json, RegisteredBLEPressToolLastSeenDataDocumentDTO.class);
    }
}
