/*
 * Checks that a TaskQueue allowing one idle worker starts a new worker for each task that finds
 * none idle, and that released workers beyond that limit leave. Latches keep each task busy until
 * the test frees it. The polling helper waits for the queue's counters rather than sleeping a
 * fixed time.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskQueueTest {

    /**
     * Polls up to 500 times, 10 ms apart, so for about five seconds. On timeout it returns
     * quietly, and the asserts after it report the failure.
     */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void runsTasksOnWorkersAndLetsIdleOnesBeyondMaxIdleLeave() throws Exception {
        TaskQueue queue = new TaskQueue("test", 1);
        CountDownLatch[] release = {new CountDownLatch(1), new CountDownLatch(1), new CountDownLatch(1)};
        ThreadGroup[] ranIn = new ThreadGroup[3];
        for (int i = 0; i < 3; i++) {
            int n = i;
            queue.addTask(new TaskCallback() {
                public void execute() {
                    ranIn[n] = Thread.currentThread().getThreadGroup();
                    try {
                        release[n].await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

                public void onProgress(int percent) {
                }
            });
            // Waiting for no idle worker means this task is running before the next one is added,
            // so every worker is busy when the next task arrives.
            until(() -> queue.idleCount == 0);
        }
        // Each task found no idle worker, so each got its own.
        assertEquals(3, queue.threadCount);
        for (int i = 0; i < 3; i++) {
            release[i].countDown();
            int left = i;
            // Trace: after the first release, one worker is idle and three remain. After the
            // second, two would be idle, which is over the limit of one, so one leaves and two
            // remain. After the third, one idle worker of one remains.
            until(() -> queue.idleCount == Math.min(left + 1, 1) && queue.threadCount == Math.max(3 - left, 1));
        }
        // The last task ran in a thread of the queue's own thread group.
        assertSame(queue, ranIn[2]);
        assertEquals(1, queue.threadCount);
        assertEquals(1, queue.idleCount);
    }
}
