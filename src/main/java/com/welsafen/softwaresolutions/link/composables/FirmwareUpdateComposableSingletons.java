/*
 * Builds two composable lambda wrappers once, at class load, so the firmware update screen reuses
 * the same instances from these static fields on every composition rather than making new ones.
 */
package com.welsafen.softwaresolutions.link.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// Cached composable lambdas used by the firmware update screen.
public abstract class FirmwareUpdateComposableSingletons {
    public static final ComposableLambda firmwareUpdateLambda1 = ComposableLambdaKt.composableLambdaInstance(-1769125668, false, FirmwareUpdateComposableLambda1.INSTANCE);
    public static final ComposableLambda firmwareUpdateLambda2 = ComposableLambdaKt.composableLambdaInstance(-1557542779, false, FirmwareUpdateComposableLambda2.INSTANCE);
}
