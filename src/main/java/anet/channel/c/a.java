/*
 * Runnable with a priority and creation time that, when run, submits its wrapped task to the
 * executor from c.c(). If that executor rejects it, the priority rises and the wrapper is
 * rescheduled through c.a with a growing delay. Its Future side serves as a cancellable handle
 * that reaches the submitted task once one exists.
 */
package anet.channel.c;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class a implements Comparable, Runnable, Future {
    Runnable a = null;
    int b = 0;
    long c_3 = System.currentTimeMillis();

    volatile boolean d = false;
    volatile Future<?> e = null;

    public a(Runnable task, int priority) {
        this.a = task;
        // Negative priorities are clamped to 0.
        this.b = priority < 0 ? 0 : priority;
        this.c_3 = System.currentTimeMillis();
    }

    @Override
    public int compareTo(Object other) {
        a o = (a) other;
        return a(o);
    }

    public int a(a other) {
        if (this.b != other.b) {
            return this.b - other.b;
        } else {
            // With equal priorities, the earlier-created wrapper compares greater, since its
            // smaller timestamp makes other.c_3 - this.c_3 positive.
            return (int) (other.c_3 - this.c_3);
        }
    }

    @Override
    public void run() {
        try {
            // A cancel before the wrapper runs stops the submission here.
            if (d) {
                return;
            }
            this.e = c.c().submit(a);
        } catch (RejectedExecutionException e) {
            // retry later when the worker pool rejects the task
            b++;
            // Retry delay grows with priority: a priority-0 task rejected once becomes 1 and waits
            // 1000 ms.
            c.a(this, (b + 1) * 500, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        d = true;
        if (e != null) {
            return e.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return d;
    }

    @Override
    public boolean isDone() {
        // not supported
        return false;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        // not supported
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        // not supported
        throw new RuntimeException("NOT SUPPORT!");
    }
}
