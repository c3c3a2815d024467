package com.welsafen.softwaresolutions.link.composables;

// Cached composable lambdas used by the lock automation setup dialog.
public abstract class LockAutomationSetupDialogComposableSingletons {
    public static final androidx.compose.runtime.internal.a_2 lockAutomationSetupLambda1 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$LockAutomationSetupDialogComposableKt$lambda_1$1.INSTANCE, 2024313035, false);
    public static final androidx.compose.runtime.internal.a_2 lockAutomationSetupLambda2 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$LockAutomationSetupDialogComposableKt$lambda_2$1.INSTANCE, -1033261421, false);
}
