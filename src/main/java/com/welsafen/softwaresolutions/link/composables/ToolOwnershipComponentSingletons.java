package com.welsafen.softwaresolutions.link.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// Cached composable lambda used by the tool ownership component.
public abstract class ToolOwnershipComponentSingletons {
    public static final ComposableLambda toolOwnershipComponentLambda1 = ComposableLambdaKt.composableLambdaInstance(310734944, false, ToolOwnershipComponentLambda1.INSTANCE);
}
