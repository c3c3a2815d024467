/*
 * Builds two composable lambda wrappers once, at class load, for the lock automation setup dialog;
 * each pairs a lambda singleton with a distinct integer key and is reused across compositions.
 */
package com.welsafen.softwaresolutions.link.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// Cached composable lambdas used by the lock automation setup dialog.
public abstract class LockAutomationSetupDialogComposableSingletons {
    public static final ComposableLambda lockAutomationSetupLambda1 = ComposableLambdaKt.composableLambdaInstance(2024313035, false, LockAutomationSetupDialogLambda1.INSTANCE);
    public static final ComposableLambda lockAutomationSetupLambda2 = ComposableLambdaKt.composableLambdaInstance(-1033261421, false, LockAutomationSetupDialogLambda2.INSTANCE);
}
