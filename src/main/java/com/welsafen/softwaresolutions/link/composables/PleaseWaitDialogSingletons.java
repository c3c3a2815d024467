/*
 * Builds one composable lambda wrapper at class load so the please-wait dialog reuses a single
 * shared instance across compositions.
 */
package com.welsafen.softwaresolutions.link.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// Cached composable lambda used by the please-wait dialog.
public abstract class PleaseWaitDialogSingletons {
    public static final ComposableLambda pleaseWaitDialogLambda1 = ComposableLambdaKt.composableLambdaInstance(-1479499802, false, PleaseWaitDialogLambda1.INSTANCE);
}
