package com.welsafen.softwaresolutions.link.composables;

// Cached composable lambda used by the please-wait dialog.
public abstract class PleaseWaitDialogSingletons {
    public static final androidx.compose.runtime.internal.a_2 pleaseWaitDialogLambda1 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$PleaseWaitDialogKt$lambda_1$1.INSTANCE, -1479499802, false);
}
