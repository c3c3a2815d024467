package com.welsafen.softwaresolutions.link.composables;

// Cached composable lambda used by the tool ownership component.
public abstract class ToolOwnershipComponentSingletons {
    public static final androidx.compose.runtime.internal.a_2 toolOwnershipComponentLambda1 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$ToolOwnershipComponentComposableKt$lambda_1$1.INSTANCE, 310734944, false);
}
