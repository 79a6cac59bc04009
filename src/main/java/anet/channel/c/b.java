/*
 * Thread pool whose submitted tasks are wrapped in comparable FutureTasks, so a priority-ordered
 * work queue can sort them using the wrapped Runnable or Callable's own compareTo.
 */
package anet.channel.c;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class b extends ThreadPoolExecutor {

    public b(int corePoolSize, int maximumPoolSize, long keepAliveTime,
             TimeUnit unit, BlockingQueue<Runnable> workQueue,
             ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // submit with a Runnable and result goes through here, so those tasks get the comparable
        // wrapper.
        return new a<T>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // submit with a Callable goes through here.
        return new a<T>(callable);
    }

    class a<V> extends FutureTask<V> implements Comparable {
        /**
         * The wrapped Runnable or Callable, kept only for comparison.
         */
        private Object b;

        public a(Callable<V> callable) {
            super(callable);
            this.b = callable;
        }

        public a(Runnable runnable, V result) {
            super(runnable, result);
            this.b = runnable;
        }

        @Override
        public int compareTo(Object another) {
            return a((a<V>) another);
        }

        // orders by the wrapped task when both are comparable tasks of the same class
        public int a(a<V> another) {
            // The same instance is equal and a null peer makes this one compare lower; anything
            // not covered by the comparable-class check ties at 0, leaving order to the queue.
            if (this == another) {
                return 0;
            } else if (another == null) {
                return -1;
            } else if (b != null && another.b != null
                    && b.getClass().equals(another.b.getClass())
                    && (b instanceof Comparable)) {
                return ((Comparable) b).compareTo(another.b);
            }
            return 0;
        }
    }
}
