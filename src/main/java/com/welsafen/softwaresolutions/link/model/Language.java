/*
 * Serializable pair of a language name and code, both replaceable through setters.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;

public class Language implements Serializable {
    private String mCode;
    private String mName;

    /**
     * Takes the name first, then the code.
     */
    public Language(String name, String code) {
        mName = name;
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns only the name, so the code never appears in the string form.
     */
    @Override
    public String toString() {
        return mName;
    }
}
