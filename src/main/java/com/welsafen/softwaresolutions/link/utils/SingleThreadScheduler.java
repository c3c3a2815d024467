/*
 * Rx scheduler whose workers all share one single-threaded scheduled executor running on a daemon
 * thread, reached through a lazily created shared instance. resume clears paused and wakes the
 * threads waiting on idle, under the lock.
 */
package com.welsafen.softwaresolutions.link.utils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Scheduler.Worker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Rx scheduler that runs its work on a single daemon thread
 */
public
final class SingleThreadScheduler extends Scheduler
{
    // Lazy loading Singleton pattern. Instance created when needed.
    public static volatile SingleThreadScheduler instance = null;

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock keeps two threads from creating two
     * instances.
     */
    public static SingleThreadScheduler getInstance() {
        if (instance == null) {
            synchronized (SingleThreadScheduler.class) {
                if (instance == null) {
                    instance = new SingleThreadScheduler();
                }
            }
        }
        return instance;
    }
    public final ScheduledExecutorService executor;

    public final ReentrantLock lock;
    public final Condition     idle;

    public volatile boolean paused;

    public SingleThreadScheduler()
    {
        // With one thread, tasks from every worker run one at a time.
        executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
        this.lock = new ReentrantLock();
        this.idle = this.lock.newCondition();
        this.paused = false;

        resume();
    }

    @NonNull
    @Override
    public Worker createWorker() {
        return new ScheduledWorker(this);
    }


    public void resume()
    {
        lock.lock();
        try {
            paused = false;
            idle.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
