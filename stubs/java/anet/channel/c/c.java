/* Stand-in for anet's thread-pool factory (the Umeng push aar that holds it is not served here): a small worker pool runs the tasks; one it refuses comes back after a delay through a priority queue. */
package anet.channel.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class c {

    private static final int WORKERS = 4;

    /** Hands waiting tasks to the workers, the lowest priority number first. */
    private static final b DISPATCHER = new b(1, 1, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), daemon("awcn-dispatch"));
    /** Runs the tasks; refuses one when every worker is busy. */
    private static final ThreadPoolExecutor WORKER = new ThreadPoolExecutor(WORKERS, WORKERS, 60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), daemon("awcn-worker"));
    private static final ScheduledThreadPoolExecutor SCHEDULER = new ScheduledThreadPoolExecutor(1, daemon("awcn-schedule"));

    /** Puts a task back into the priority queue after the delay. */
    static void a(final Runnable task, long delay, TimeUnit unit) {
        SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                DISPATCHER.submit(task);
            }
        }, delay, unit);
    }

    /** The worker pool. */
    static ExecutorService c() {
        return WORKER;
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = Executors.defaultThreadFactory().newThread(r);
                t.setName(name + "-" + t.getId());
                t.setDaemon(true);
                return t;
            }
        };
    }
}
