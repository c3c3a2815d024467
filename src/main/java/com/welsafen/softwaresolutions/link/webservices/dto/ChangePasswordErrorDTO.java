/*
 * Wraps the list of field-level errors from a password change, each a
 * ChangePasswordErrorFieldsDTO.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class ChangePasswordErrorDTO {

    /**
     * Not initialised, so getErrors returns null until setErrors runs.
     */
    List<ChangePasswordErrorFieldsDTO> errors;

    public List<ChangePasswordErrorFieldsDTO> getErrors() {
        return errors;
    }

    public void setErrors(List<ChangePasswordErrorFieldsDTO> errors) {
        this.errors = errors;
    }
}
