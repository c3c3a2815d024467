/*
 * Holds one constant, the platform code used for Android.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public final class RegisterForPushNotificationRequestDtoKt {
    public static final int PLATFORM_ANDROID = 1;
}
