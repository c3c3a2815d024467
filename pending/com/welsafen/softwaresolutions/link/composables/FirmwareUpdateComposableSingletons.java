package com.welsafen.softwaresolutions.link.composables;

// Cached composable lambdas used by the firmware update screen.
public abstract class FirmwareUpdateComposableSingletons {
    public static final androidx.compose.runtime.internal.a_2 firmwareUpdateLambda1 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$FirmwareUpdateComposableKt$lambda_1$1.INSTANCE, -1769125668, false);
    public static final androidx.compose.runtime.internal.a_2 firmwareUpdateLambda2 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$FirmwareUpdateComposableKt$lambda_2$1.INSTANCE, -1557542779, false);
}
