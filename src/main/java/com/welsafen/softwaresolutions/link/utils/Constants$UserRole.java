/*
 * Two user roles whose toString returns the display label, "User" or "Owner", rather than the
 * constant name.
 */
package com.welsafen.softwaresolutions.link.utils;

public enum Constants$UserRole
    {
        USER_ROLE("User"), OWNER_ROLE("Owner");

        String mRole;

        private Constants$UserRole(String role) {

            this.mRole = role;
        }


        @Override
        public String toString()
        {
            return mRole;
        }
    }
