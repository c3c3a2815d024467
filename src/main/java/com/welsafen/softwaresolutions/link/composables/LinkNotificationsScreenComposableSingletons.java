/*
 * Builds four composable lambda wrappers once, at class load, for the notifications screen to
 * reuse from static fields across compositions.
 */
package com.welsafen.softwaresolutions.link.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// Cached composable lambdas used by the notifications screen.
public abstract class LinkNotificationsScreenComposableSingletons {
    /**
     * Each wrapper pairs the INSTANCE singleton of its lambda class with its own integer key; the
     * four keys differ, so no two wrappers share one.
     */
    public static final ComposableLambda linkNotificationsLambda1 = ComposableLambdaKt.composableLambdaInstance(1150877001, false, LinkNotificationsScreenLambda1.INSTANCE);
    public static final ComposableLambda linkNotificationsLambda2 = ComposableLambdaKt.composableLambdaInstance(-1546003989, false, LinkNotificationsScreenLambda2.INSTANCE);
    public static final ComposableLambda linkNotificationsLambda3 = ComposableLambdaKt.composableLambdaInstance(-1116448069, false, LinkNotificationsScreenLambda3.INSTANCE);
    public static final ComposableLambda linkNotificationsLambda4 = ComposableLambdaKt.composableLambdaInstance(-2114254854, false, LinkNotificationsScreenLambda4.INSTANCE);
}
