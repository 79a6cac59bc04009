/*
 * Checks that tasks wrapped with a priority leave a single-thread dispatcher in ascending priority
 * order, and that those finding no free worker still run later. Blocked tasks hold every thread
 * but one of the pool returned by c.c(), and a blocked task holds the dispatcher's only thread
 * while three prioritized tasks queue. The shared order list records the order in which
 * prioritized tasks start.
 */
package anet.channel.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PriorityTaskTest {

    /**
     * Tasks add to this list from pool threads while the test thread reads it, hence the
     * synchronized wrapper.
     */
    private final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());

    /** Notes its priority (if any) and counts down, then keeps its thread until the gate opens. */
    private Runnable task(final Integer priority, final CountDownLatch started, final CountDownLatch gate) {
        return new Runnable() {
            @Override
            public void run() {
                if (priority != null) {
                    order.add(priority);
                }
                started.countDown();
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
    }

    @Test
    public void tasksGoByPriorityAndRefusedOnesComeBackLater() throws Exception {
        // 只留一个空闲的工作线程
        CountDownLatch workersFree = new CountDownLatch(1);
        ThreadPoolExecutor workers = (ThreadPoolExecutor) c.c();
        // The latch counts the maximum pool size minus one; with a maximum of 4, three blocked
        // tasks leave exactly one thread free.
        CountDownLatch busy = new CountDownLatch(workers.getMaximumPoolSize() - 1);
        for (long i = busy.getCount(); i > 0; i--) {
            workers.submit(task(null, busy, workersFree));
        }
        // Waiting until every filler task has started ensures they really hold their threads
        // before the dispatcher runs.
        assertTrue(busy.await(5, TimeUnit.SECONDS));

        // 分发线程忙时任务排队, 空出后按优先级分发: 0 拿到空闲线程, 1 和 2 被拒后降级稍后重试
        b dispatcher = new b(1, 1, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory());
        CountDownLatch dispatcherFree = new CountDownLatch(1);
        // Holding the dispatcher's single thread makes the next three submissions wait in the
        // priority queue instead of running in submission order.
        dispatcher.submit(task(null, new CountDownLatch(1), dispatcherFree));
        CountDownLatch done = new CountDownLatch(3);
        // The priorities are submitted out of order as 2, 0, 1, so the expected order can only
        // come from the queue's ordering.
        for (int priority : new int[] {2, 0, 1}) {
            // Each prioritized task counts down done when it starts, then blocks on workersFree,
            // so priority 0 keeps the last free worker.
            dispatcher.submit(new a(task(priority, done, workersFree), priority));
        }
        dispatcherFree.countDown();
        // The pause gives the dispatcher time to hand out all three tasks; only priority 0 can
        // have started by then.
        Thread.sleep(300);
        assertEquals(Arrays.asList(0), order);

        // Opening workersFree releases the fillers and the priority 0 task, freeing threads for
        // priorities 1 and 2.
        workersFree.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2), order);
        dispatcher.shutdown();
    }
}
