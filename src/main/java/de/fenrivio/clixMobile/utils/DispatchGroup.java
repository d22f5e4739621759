/*
 * Counts outstanding tasks so callers can react once all of them have finished: each enter
 * increments the counter and each matching leave decrements it. When the count falls to zero,
 * leave runs the queued finish callbacks on the main thread and wakes threads blocked in
 * waitToFinish. Callback queueing and dispatch share one lock, so a callback registered at the
 * same time as the last leave is not lost.
 */
package de.fenrivio.clixMobile.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DispatchGroup {

    private final AtomicInteger counter;
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    private Handler handler;
    private List<Runnable> blockList;

    public DispatchGroup() {
        counter = new AtomicInteger(0);
    }

    public int enter() {
        return counter.incrementAndGet();
    }

    public int leave() {
        int countValue;
        countValue = counter.decrementAndGet();
        if (countValue == 0) {
            lock.lock();
            try {
                if (blockList != null) {
                    for (Runnable r : blockList) {
                        notifyWithBlock(r);
                    }
                }
                condition.signalAll();
            }
            finally {
                lock.unlock();
            }

        }
        // Checked after the zero case, so a count of -1 from an unmatched leave raises this error
        // without running callbacks.
        if (countValue < 0) {
            throw new RuntimeException("DispatchGroup: too many leaves (the number of leaves must match the enters) ");
        }
        return countValue;
    }

    public int get() {
        return counter.get();
    }

    private void notifyWithBlock(Runnable r) {
        // Callbacks run inline when the caller is already on the main thread; from any other
        // thread they are posted to a handler on the main looper, which is created on first use.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        }
        else {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(r);

        }
    }

    public void notifyOnFinish(Runnable r) {
        // With no pending work the callback is dispatched at once instead of being queued. The
        // check is made under the lock that leave dispatches under, so a callback is either
        // queued before that dispatch or sees the count at zero.
        lock.lock();
        try {
            if (counter.get() == 0) {
                notifyWithBlock(r);
            }
            else {
                if (blockList == null) {
                    blockList = new ArrayList<>();
                }
                blockList.add(r);
            }
        }
        finally {
            lock.unlock();
        }

    }

    public void waitToFinish() {
        lock.lock();
        try {
            // The loop re-checks the count after every wake-up, so a wake-up while work is still
            // pending goes back to waiting.
            while (counter.get() > 0) {
                try {
                    condition.await();
                }
                catch (InterruptedException ex) {
                }
            }
        }
        finally {
            lock.unlock();
        }
    }
}
