/*
 * Carries the current and new password of a password change; only the constructor sets the two
 * fields.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class ChangePasswordRequestDTO {
    private String current_password;
    private String new_password;

    public ChangePasswordRequestDTO(String currentPassword, String newPassword) {
        this.current_password = currentPassword;
        this.new_password = newPassword;
    }
}
