/*
 * Thread factory whose threads are all named "NonSharedThreadScheduler" and marked daemon, so they
 * never keep the process from exiting.
 */
package com.welsafen.softwaresolutions.link.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory
{
    @Override
    public Thread newThread(@NonNull final Runnable runnable)
    {
        final Thread t = new Thread(runnable, "NonSharedThreadScheduler");
        t.setDaemon(true);
        return t;
    }
}
