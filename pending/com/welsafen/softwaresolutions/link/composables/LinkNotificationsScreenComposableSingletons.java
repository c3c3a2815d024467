package com.welsafen.softwaresolutions.link.composables;

// Cached composable lambdas used by the notifications screen.
public abstract class LinkNotificationsScreenComposableSingletons {
    public static final androidx.compose.runtime.internal.a_2 linkNotificationsLambda1 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$LinkNotificationsScreenComposableKt$lambda_1$1.INSTANCE, 1150877001, false);
    public static final androidx.compose.runtime.internal.a_2 linkNotificationsLambda2 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$LinkNotificationsScreenComposableKt$lambda_2$1.INSTANCE, -1546003989, false);
    public static final androidx.compose.runtime.internal.a_2 linkNotificationsLambda3 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$LinkNotificationsScreenComposableKt$lambda_3$1.INSTANCE, -1116448069, false);
    public static final androidx.compose.runtime.internal.a_2 linkNotificationsLambda4 = new androidx.compose.runtime.internal.a_2(ComposableSingletons$LinkNotificationsScreenComposableKt$lambda_4$1.INSTANCE, -2114254854, false);
}
