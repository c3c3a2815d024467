/*
 * Static helpers with no state of their own. They check Bluetooth scan, connect and advertise
 * permissions through a SessionActivity, forward single StaticLayout.Builder setters, adjust layer
 * 1 of a LayerDrawable, and create a keystore key spec builder. They can be called in any order.
 * Each layout helper changes only the builder it is given, and the caller still has to build it.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.graphics.drawable.LayerDrawable;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;

import com.welsafen.softwaresolutions.link.activities.SessionActivity;

public abstract class ApiCompat {

    /**
     * Returns checkSelfPermission's result unchanged: PackageManager.PERMISSION_GRANTED when the
     * app holds the permission, PERMISSION_DENIED otherwise. The two checks below work the same
     * way.
     */
    public static int checkScanPermission(SessionActivity activity) {
        return activity. checkSelfPermission("android.permission.BLUETOOTH_SCAN");
    }
    public static int checkConnectPermission(SessionActivity context) {
        return context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT");

    }


    public static int checkAdvertisePermission(SessionActivity context) {
        return context.checkSelfPermission("android.permission.BLUETOOTH_ADVERTISE");
    }


    public static void applyHyphenationFrequency(StaticLayout.Builder b, int hyphenationFrequency) {
        b.setHyphenationFrequency(hyphenationFrequency);
    }

    public static void doNothing() {

    }

    public static void applyBreakStrategy(StaticLayout.Builder b, int breakStrategy) {
        b.setBreakStrategy(breakStrategy);
    }


    public static void applyEllipsizedWidth(StaticLayout.Builder b, int ellipsizedWidth) {
        b.setEllipsizedWidth(ellipsizedWidth);
    }

    /**
     * Every call makes a builder for the same alias, KeyStoreAlias, limited to the encrypt and
     * decrypt purposes. Block modes, paddings and other settings are left for the caller to add
     * before building.
     */
    public static KeyGenParameterSpec.Builder createKeyGenSpecBuilder() {
        KeyGenParameterSpec.Builder keyGenParameterSpecBuilder = new KeyGenParameterSpec.Builder("KeyStoreAlias",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
        return keyGenParameterSpecBuilder;
    }

    public static void applyAlignment(StaticLayout.Builder b, Layout.Alignment alignment) {
        b.setAlignment(alignment);
    }

    public static void applyLineSpacing(StaticLayout.Builder b, float lineSpacingAdd, float lineSpacingMultiplier) {
        b.setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);
    }

    public static void applyEllipsize(StaticLayout.Builder b, TextUtils.TruncateAt ellipsize) {
        b.setEllipsize(ellipsize);
    }

    public static void applyIncludePad(StaticLayout.Builder b, boolean includePad) {
        b.setIncludePad(includePad);
    }

    public static void applyMaxLines(StaticLayout.Builder b, int maxLines) {
        b.setMaxLines(maxLines);
    }

    public static void applyIndents(StaticLayout.Builder b, int[] leftIndents, int[] rightIndents) {
        b.setIndents(leftIndents, rightIndents);
    }


    /**
     * Index 1 is the drawable's second layer, so the LayerDrawable needs at least two layers;
     * width and height are in pixels.
     */
    public static void applyLayerSize(LayerDrawable ld, int width, int height) {
        ld.setLayerSize(1, width, height);
    }


    /**
     * Centers that same second layer within the drawable's bounds.
     */
    public static void applyLayerGravity(LayerDrawable ld) {
        ld.setLayerGravity(1, Gravity.CENTER);
    }

}
